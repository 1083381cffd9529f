/*
 * Stores values as files named by their key under one directory and reads them back. Strings are
 * kept as UTF-8 bytes and Serializable objects as Java serialization bytes. Every put overload
 * ends in the byte-array put and every get goes through getAsBinary, so all three value kinds
 * share one file format: raw bytes. Failures are printed and swallowed, and a read that fails or
 * finds no file returns null.
 */
package com.rennovia.taixinyi.manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small file cache: one file per key inside a directory. Reads of a missing key give null.
 */
public class CacheManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File mDir;

    private CacheManager(File dir) {
        mDir = dir;
    }

    /**
     * Creates the directory tree when it is absent before handing out an instance. Instances hold
     * no other state, so several instances for one directory see the same files.
     */
    public static CacheManager get(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new CacheManager(dir);
    }

    public void put(String key, String value) {
        put(key, value == null ? null : value.getBytes(UTF8));
    }

    public void put(String key, byte[] value) {
        // A null byte array deletes the key's file, so a later read returns null rather than an
        // empty value.
        if (value == null) {
            remove(key);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(mDir, key))) {
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer into bytes before they are copied out.
            out.close();
            put(key, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] bytes = getAsBinary(key);
        return bytes == null ? null : new String(bytes, UTF8);
    }

    public byte[] getAsBinary(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            // read may deliver fewer bytes than asked, so the loop keeps filling from off until
            // the array, sized from the file length, is full or the stream ends.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] bytes = getAsBinary(key);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(mDir, key).delete();
    }
}
