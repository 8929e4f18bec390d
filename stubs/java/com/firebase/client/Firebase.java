// Local stand-in for the Firebase 2.x Android client (com.firebase.client). No Firebase server
// can be had here, so the data tree comes from the JSON file named by system property kitto.data.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * A reference to one node of a single local JSON tree. The tree is read from the file named by
 * system property kitto.data (default stubs/data/sample.json) and changes stay in memory.
 * A url's path picks the node; its host is ignored.
 *
 * In the tree an object is a TreeMap in Firebase key order, an array is an ArrayNode (a TreeMap
 * with index keys), and a leaf is a String, Long, Double or Boolean. Maps are never changed once
 * in the tree, so snapshots can keep them.
 */
public class Firebase {

    /** Firebase key order: integer keys first, in numeric order, then the rest as strings. */
    public static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /** A node that came from a JSON array or a List; getValue() gives it back as a List. */
    static final class ArrayNode extends TreeMap<String, Object> {
        ArrayNode() {
            super(KEY_ORDER);
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final int generation;

        Registration(List<String> path, ValueEventListener listener, int generation) {
            this.path = path;
            this.listener = listener;
            this.generation = generation;
        }
    }

    private static final String DEFAULT_FILE = "stubs/data/sample.json";
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final Object LOCK = new Object();
    private static final List<Registration> registrations = new ArrayList<>();
    private static final Random random = new Random();
    private static String loadedFile;
    private static long loadedStamp;
    private static int generation;
    private static Object tree;
    private static long lastPushTime;

    private final List<String> path;

    public Firebase(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException | NullPointerException e) {
            throw new FirebaseException("Invalid Firebase url: " + url, e);
        }
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new FirebaseException("Invalid Firebase url: " + url);
        }
        this.path = splitPath(uri.getPath());
        loadIfNeeded();
    }

    private Firebase(List<String> path) {
        this.path = path;
    }

    public static void setAndroidContext(Context context) {
    }

    public void keepSynced(boolean keepSynced) {
    }

    public Firebase child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(splitPath(pathString));
        return new Firebase(Collections.unmodifiableList(childPath));
    }

    public Firebase push() {
        long time;
        synchronized (LOCK) {
            time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            lastPushTime = time;
        }
        // 8 characters of time in an alphabet that sorts in ASCII order, then 4 random letters,
        // so a later key sorts after an earlier one and never looks like an integer.
        char[] key = new char[12];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 8; i < key.length; i++) {
            key[i] = LETTERS.charAt(random.nextInt(LETTERS.length()));
        }
        return child(new String(key));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        loadIfNeeded();
        Object node = toNode(value);
        synchronized (LOCK) {
            Object oldTree = tree;
            tree = write(oldTree, 0, node);
            // The tree is copied only along the written path, so this finds the listeners of the
            // node, of the nodes above it and of the nodes below it whose value changed.
            for (Registration registration : registrations) {
                Object before = nodeAt(oldTree, registration.path);
                Object after = nodeAt(tree, registration.path);
                if (!Objects.equals(before, after)) {
                    answer(registration, after);
                }
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        loadIfNeeded();
        synchronized (LOCK) {
            Registration registration = new Registration(path, listener, generation);
            registrations.add(registration);
            answer(registration, nodeAt(tree, path));
        }
        return listener;
    }

    /** Answers once with the node's current value, then forgets the listener. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        loadIfNeeded();
        synchronized (LOCK) {
            answer(new Registration(path, listener, generation), nodeAt(tree, path));
        }
    }

    // Posts a snapshot of node to the main thread; it is dropped if another file was loaded since.
    private static void answer(final Registration registration, Object node) {
        List<String> at = registration.path;
        final DataSnapshot snapshot = new DataSnapshot(at.isEmpty() ? null : at.get(at.size() - 1), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean current;
                synchronized (LOCK) {
                    current = registration.generation == generation;
                }
                if (current) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    // Reads the file named by kitto.data when it is not the one loaded (or it changed on disk).
    private static void loadIfNeeded() {
        File file = new File(System.getProperty("kitto.data", DEFAULT_FILE)).getAbsoluteFile();
        synchronized (LOCK) {
            if (file.getPath().equals(loadedFile) && file.lastModified() == loadedStamp) {
                return;
            }
            Object newTree;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                newTree = toNode(new JSONTokener(text).nextValue());
            } catch (IOException | JSONException e) {
                throw new FirebaseException("Cannot read data file " + file + ": " + e, e);
            }
            tree = newTree;
            loadedFile = file.getPath();
            loadedStamp = file.lastModified();
            generation++;
            registrations.clear();
        }
    }

    // Returns node with value written at path[index..]; parents are copied, never changed.
    @SuppressWarnings("unchecked")
    private Object write(Object node, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        String key = path.get(index);
        TreeMap<String, Object> copy = node instanceof ArrayNode ? new ArrayNode() : newMap();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = write(copy.get(key), index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
            Integer i = asInt(key);
            if (copy instanceof ArrayNode && (i == null || i < 0 || i >= 2 * copy.size())) {
                TreeMap<String, Object> map = newMap();
                map.putAll(copy);
                copy = map;
            }
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object nodeAt(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    // Turns a JSON value or a value given to setValue into a tree node (null when empty).
    private static Object toNode(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        TreeMap<String, Object> map;
        if (value instanceof Map) {
            map = newMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof JSONObject) {
            map = newMap();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(map, key, object.opt(key));
            }
        } else if (value instanceof List) {
            map = new ArrayNode();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(map, String.valueOf(i), list.get(i));
            }
        } else if (value instanceof JSONArray) {
            map = new ArrayNode();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                putChild(map, String.valueOf(i), array.opt(i));
            }
        } else {
            throw new FirebaseException("Unsupported value type: " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        checkKey(key);
        if (key.contains("/")) {
            throw new FirebaseException("Invalid key: " + key);
        }
        Object node = toNode(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    private static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** Splits a path on slashes, dropping empty segments. */
    static List<String> splitPath(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                checkKey(segment);
                segments.add(segment);
            }
        }
        return Collections.unmodifiableList(segments);
    }

    // Firebase keys may not be empty or hold . # $ [ ]
    private static void checkKey(String key) {
        boolean bad = key.isEmpty();
        for (char c : ".#$[]".toCharArray()) {
            bad |= key.indexOf(c) >= 0;
        }
        if (bad) {
            throw new FirebaseException("Invalid key: " + key);
        }
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }
}
