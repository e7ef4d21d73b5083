/*
 * Stand-in for db4o (com.db4o), which no registry reached here serves: only the members that
 * Agenda calls. See Db4o.
 */
package com.db4o;

import java.util.List;

/**
 * An open database file: the objects it holds, stored and deleted by identity.
 */
public interface ObjectContainer {

    /** Holds the object, if it does not hold it yet; its values are written at the next commit. */
    void store(Object obj);

    /** Drops the object from the database. */
    void delete(Object obj);

    /** The stored objects of the class, in the order they were stored. */
    <T> List<T> query(Class<T> clazz);

    /** Writes every held object to the file. */
    void commit();

    /** Commits, then closes the file. */
    void close();
}
