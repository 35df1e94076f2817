/*
 * Common contract the entity services implement: save, look up by id or by query, and delete by id
 * or by instance.
 */
package com.talvolio.app.xeniamobi.model.service;

import java.util.List;

public interface IEntityService<T> {
    Long save(T entity);

    T findById(Long id);

    boolean delete(Long id);

    List<T> findByQuery(String whereClause, String[] whereArgs,String groupBy,String orderBy,String limit);

    boolean delete(T entity);
}
