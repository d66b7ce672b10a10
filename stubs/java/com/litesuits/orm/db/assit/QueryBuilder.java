// Stand-in for LiteOrm's query builder (com.litesuits.orm.db.assit.QueryBuilder): a query for all rows of a class.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> clazz;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }
}
