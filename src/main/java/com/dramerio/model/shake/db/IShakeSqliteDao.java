/*
 * Empty interface that serves as the type of the shake database access object.
 */
package com.dramerio.model.shake.db;

public interface IShakeSqliteDao {

}
