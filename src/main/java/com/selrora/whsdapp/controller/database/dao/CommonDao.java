/*
 * Generic ORMLite DAO with String ids, adding convenience reads and deletes for any model. Lookups
 * and deletes by id filter on a column literally named "id" with an int value. Paging, first-row
 * and full-list reads are thin wrappers over query builders.
 */
package com.selrora.whsdapp.controller.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonDao<T> extends BaseDaoImpl<T, String> {

    public CommonDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException, IllegalStateException {
        super(connectionSource, clazz);
    }

    public List<T> getAllList() throws SQLException, IllegalStateException {
        return queryForAll();
    }

    public T getFirstItem() throws SQLException {
        QueryBuilder<T, String> builder = queryBuilder();

        // Returns null when the table is empty.
        return builder.queryForFirst();
    }

    public List<T> getList(long offset, long maxLimit) throws SQLException {
        QueryBuilder<T, String> builder = queryBuilder();

        // With offset 20 and maxLimit 10, the query returns at most the 21st through 30th rows in
        // the database's default order.
        builder.offset(offset).limit(maxLimit);
        PreparedQuery<T> preparedQuery = builder.prepare();
        return query(preparedQuery);
    }

    public T get(int ID) throws SQLException {
        QueryBuilder<T, String> builder = queryBuilder();

        Where<T, String> where = builder.where();
        where.eq("id", ID);
        PreparedQuery<T> preparedQuery = builder.prepare();

        List<T> items = query(preparedQuery);

        // Returns null when no row has this id. If several rows match, only the first is returned.
        if (items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }

    public List<T> getByID(Collection<Integer> IDs) throws SQLException {
        List<T> items = new ArrayList<>();

        // Ids are looked up one query at a time, in iteration order. A missing id adds null, so
        // the result has the same size and positions as the input.
        for (int id : IDs) {
            T item = get(id);
            items.add(item);
        }

        return items;
    }

    public int add(T t) throws SQLException {
        return create(t);
    }

    /**
     * The delete has no where clause, so every row of the table is removed.
     */
    public void removeAll() throws SQLException {
        DeleteBuilder<T, String> builder = deleteBuilder();
        PreparedDelete<T> preparedDelete = builder.prepare();
        delete(preparedDelete);
    }

    /**
     * A missing id deletes nothing and raises no error.
     */
    public void deleteById(int ID) throws SQLException {
        DeleteBuilder<T, String> builder = deleteBuilder();

        Where<T, String> where = builder.where();
        where.eq("id", ID);

        PreparedDelete<T> preparedDelete = builder.prepare();
        delete(preparedDelete);
    }
}
