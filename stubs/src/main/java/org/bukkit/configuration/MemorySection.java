// Stand-in for the Bukkit API: org.bukkit.configuration.MemorySection (ordered map of values and child sections).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    protected MemorySection() {}
    /**
     * Both arguments are ignored, unlike Bukkit, where the section records its parent, root and
     * full path.
     */
    protected MemorySection(ConfigurationSection parent, String path) {}

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection)
                for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
        }
        return keys;
    }

    public boolean contains(String path) { return get(path) != null; }
    public Object get(String path) { return get(path, null); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        int i = path.indexOf('.');
        if (i < 0) return map.getOrDefault(path, def);
        Object child = map.get(path.substring(0, i));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(i + 1), def) : def;
    }

    // A null value removes the key.
    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        Object child = map.get(path.substring(0, i));
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) return;
            child = createSection(path.substring(0, i));
        }
        ((ConfigurationSection) child).set(path.substring(i + 1), value);
    }

    public ConfigurationSection createSection(String path) {
        int i = path.indexOf('.');
        if (i < 0) {
            MemorySection result = new MemorySection(this, path);
            map.put(path, result);
            return result;
        }
        Object child = map.get(path.substring(0, i));
        ConfigurationSection s = child instanceof ConfigurationSection ? (ConfigurationSection) child : createSection(path.substring(0, i));
        return s.createSection(path.substring(i + 1));
    }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object val = get(path, def); return val != null ? val.toString() : def; }
    public boolean isString(String path) { return get(path) instanceof String; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { Object v = get(path); return v instanceof Number ? ((Number) v).intValue() : def; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { Object v = get(path); return v instanceof Boolean ? (Boolean) v : def; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { Object v = get(path); return v instanceof Number ? ((Number) v).doubleValue() : def; }
    public long getLong(String path) { return getLong(path, 0); }
    public long getLong(String path, long def) { Object v = get(path); return v instanceof Number ? ((Number) v).longValue() : def; }
    public List<?> getList(String path) { Object v = get(path); return v instanceof List ? (List<?>) v : null; }
    public boolean isList(String path) { return get(path) instanceof List; }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<String>();
        List<?> list = getList(path);
        if (list != null) for (Object o : list)
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }
}
