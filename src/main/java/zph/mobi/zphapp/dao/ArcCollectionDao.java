/*
 * Stores per-article bookmark records in the default Realm and turns the bookmarked set back into
 * article data. Each method opens its own Realm instance; save and delete close it before
 * returning, while findFirst leaves it open so its managed result stays readable. findAllArcData
 * joins bookmarks to stored Article rows by id, so it returns only articles that were also saved
 * to the article store.
 */
package zph.mobi.zphapp.dao;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.model.ArcCollection;
import zph.mobi.zphapp.model.Article;

public class ArcCollectionDao {
    public void save(long arcId,Date pubtime){
        Realm inst = Realm.getDefaultInstance();
        try {
            ArcCollection ar = new ArcCollection();
            // The collect time is set on every call, so saving an id that is already bookmarked
            // refreshes it, and pubtime takes the passed value.
            ar.setCollectTime(new Date());
            ar.setId(arcId);
            ar.setPubtime(pubtime);
            inst.beginTransaction();
            //use insertOrUpdate instead of perform insert.
            inst.insertOrUpdate(ar);
            inst.commitTransaction();
        }catch (Exception e){
            inst.cancelTransaction();
            e.printStackTrace();
        }
        inst.close();
    }

    public void delete(long arcId){
        Realm inst = Realm.getDefaultInstance();
        try {
            inst.beginTransaction();
            RealmResults res = inst.where(ArcCollection.class).equalTo("id", arcId).findAll();
            res.deleteAllFromRealm();
            inst.commitTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }
        inst.close();
    }

    public ArcCollection findFirst(long arcId){
        Realm inst = Realm.getDefaultInstance();
        // The instance is not closed here, so the returned managed object stays bound to an open
        // Realm; a null result means the id has no bookmark.
        return inst.where(ArcCollection.class).equalTo("id", arcId).findFirst();
    }

    public List<ArcData> findAllArcData(){
        List<ArcData> res = new ArrayList<>();
        Realm inst = Realm.getDefaultInstance();
        RealmResults<ArcCollection> colls = inst.where(ArcCollection.class).findAll();
        // Skipping the Article query when there are no bookmarks leaves the result as an empty
        // list.
        if(colls.size()>0){
            Long [] arcIds = new Long[colls.size()];
            Iterator<ArcCollection> it = colls.iterator();
            int i = 0;
            while(it.hasNext()){
                ArcCollection ac = it.next();
                arcIds[i] = ac.getId();
                i++;
            }
            // Order comes from the article's pubtime, not the collect time: bookmarks for ids 5
            // and 9, where article 9 is newer, come back as [9, 5]. A bookmarked id with no
            // Article row is simply absent.
            RealmResults<Article> arcs = inst.where(Article.class).
                    in("id",arcIds).
                    findAll().
                    sort("pubtime", Sort.DESCENDING);
            Iterator<Article> ait = arcs.iterator();
            while(ait.hasNext()){
                Article a = ait.next();
                // Conversion happens while the Realm is still open, because managed results cannot
                // be read after close.
                ArcData ad = a.toArcData();
                res.add(ad);
            }
        }
        inst.close();
        return res;
    }
}
