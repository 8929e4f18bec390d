// Local stand-in for the Firebase 2.x Android client (com.firebase.client). No Firebase server
// can be had here, so the data tree comes from the JSON file named by system property kitto.data.
package com.firebase.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable view of one node. The tree is never changed in place (a write builds new maps
 * along its path), so holding the node is as good as a copy.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        String childKey = key;
        Object current = node;
        for (String segment : Firebase.splitPath(path)) {
            current = current instanceof Map ? ((Map<?, ?>) current).get(segment) : null;
            childKey = segment;
        }
        return new DataSnapshot(childKey, current);
    }

    public Object getValue() {
        return toValue(node);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return key;
    }

    // Objects become fresh Maps and arrays fresh Lists, so callers cannot change the tree.
    @SuppressWarnings("unchecked")
    private static Object toValue(Object node) {
        if (node instanceof Firebase.ArrayNode) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                int index = Integer.parseInt(entry.getKey());
                while (list.size() < index) {
                    list.add(null);
                }
                list.add(toValue(entry.getValue()));
            }
            return list;
        }
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        return node;
    }
}
