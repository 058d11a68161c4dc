/*
 * Writes fetched articles into the default Realm, either one at a time or as a batch. Each call
 * runs in its own transaction, which is cancelled on failure, and then closes the instance.
 */
package zph.mobi.zphapp.dao;

import io.realm.Realm;

import java.util.List;

import zph.mobi.zphapp.model.Article;

public class ArticleDao {

    public void save(List<Article> articles){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            //add or update
            realm.insertOrUpdate(articles);
            realm.commitTransaction();
        }catch (Exception e){
            realm.cancelTransaction();
            e.printStackTrace();
        }
        realm.close();
    }

    public void save(Article article){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            //add or update
            realm.insertOrUpdate(article);
            realm.commitTransaction();
        }catch (Exception e){
            realm.cancelTransaction();
            e.printStackTrace();
        }
        realm.close();
    }

}
