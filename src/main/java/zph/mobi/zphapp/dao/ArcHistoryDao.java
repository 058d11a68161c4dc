/*
 * Records which articles have been viewed and looks those records up in bulk. save writes a
 * history row keyed by the article's numeric id and also stores its string en id.
 * findListByArcEnIds queries by that string field and returns detached copies keyed by it, so
 * callers can test each en id for membership.
 */
package zph.mobi.zphapp.dao;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zph.mobi.zphapp.entity.ArcData;
import zph.mobi.zphapp.model.ArcHistory;

public class ArcHistoryDao {

    public void save(ArcData arc){
        Realm inst = Realm.getDefaultInstance();
        try {
            ArcHistory old = inst.where(ArcHistory.class).
                    equalTo("id",arc.getId()).
                    findFirst();
            // Only the first save for an id creates a row; later saves for the same id leave the
            // stored en id and pubtime unchanged.
            if(old==null){
                inst.beginTransaction();
                ArcHistory ah = inst.createObject(ArcHistory.class,arc.getId());
                ah.setArcId(arc.getEnId());
                ah.setPubtime(arc.getPubtime());
                inst.commitTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        inst.close();
    }

    public Map<String,ArcHistory> findListByArcEnIds(List<String> arcIds){
        Map<String,ArcHistory> res = new HashMap<>();
        Realm inst = Realm.getDefaultInstance();
        try {
            String [] strAry = new String[arcIds.size()];
            RealmResults results = inst
                    .where(ArcHistory.class)
                    .in("arcId",arcIds.toArray(strAry))
                    .findAll();
            if(results!=null&&results.size()>0){
                Iterator<ArcHistory> it = results.iterator();
                while(it.hasNext()){
                    ArcHistory ah = it.next();
                    // If two rows share one en id, the later one in result order replaces the
                    // earlier one in the map.
                    res.put(ah.getArcId(),inst.copyFromRealm(ah));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The returned ArcHistory objects are detached copies, so they stay readable once this
        // Realm is closed.
        inst.close();
        return res;
    }

}
