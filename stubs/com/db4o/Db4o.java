/*
 * Stand-in for db4o (com.db4o), which no registry reached here serves: only the members that
 * Agenda calls. The file holds the stored objects as one serialized list, so they must be
 * Serializable; it is not the real db4o file format.
 */
package com.db4o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens database files.
 */
public class Db4o {

    /**
     * Opens the file, creating it when it is missing, and reads the objects stored in it.
     */
    public static ObjectContainer openFile(String path) {
        return new FileContainer(new File(path));
    }

    private static class FileContainer implements ObjectContainer {

        private final File file;
        private List<Object> objects = new ArrayList<Object>();

        @SuppressWarnings("unchecked")
        FileContainer(File file) {
            this.file = file;
            if (!file.exists()) {
                commit();
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (List<Object>) in.readObject();
            } catch (IOException | ClassNotFoundException ex) {
                throw new IllegalStateException("Cannot read " + file, ex);
            }
        }

        private int indexOf(Object obj) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == obj) {
                    return i;
                }
            }
            return -1;
        }

        public void store(Object obj) {
            if (indexOf(obj) < 0) {
                objects.add(obj);
            }
        }

        public void delete(Object obj) {
            int i = indexOf(obj);
            if (i >= 0) {
                objects.remove(i);
            }
        }

        public <T> List<T> query(Class<T> clazz) {
            List<T> found = new ArrayList<T>();
            for (Object obj : objects) {
                if (clazz.isInstance(obj)) {
                    found.add(clazz.cast(obj));
                }
            }
            return found;
        }

        public void commit() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(objects);
            } catch (IOException ex) {
                throw new IllegalStateException("Cannot write " + file, ex);
            }
        }

        public void close() {
            commit();
        }
    }
}
