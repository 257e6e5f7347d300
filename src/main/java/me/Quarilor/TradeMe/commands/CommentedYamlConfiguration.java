/*
 * Saves a Bukkit YAML configuration with comment blocks placed above chosen keys. addComment
 * stores a pre-indented block for each dotted path. save serializes the configuration and passes
 * the text through insertComments, which rebuilds each key's dotted path from its indentation and
 * prepends any stored block. It then writes the result as UTF-8, creating parent folders first.
 * Comments must be added before save is called to appear in the file.
 */
package me.Quarilor.TradeMe.commands;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;

public class CommentedYamlConfiguration extends YamlConfiguration {

    /**
     * Maps a dotted path to its finished comment text, already indented and prefixed with "# "; a
     * later addComment for the same path replaces the earlier text.
     */
    private HashMap<String, String> comments = new HashMap<String, String>();

    @Override
    public void save(String file) throws IOException {
        if (file == null)
            throw new IllegalArgumentException("File cannot be null");
        this.save(new File(file));
    }

    @Override
    public void save(File file) throws IOException {
        if (file == null)
            throw new IllegalArgumentException("File cannot be null");

        Files.createParentDirs(file);

        String data = insertComments(saveToString());

        PrintWriter writer = new PrintWriter(file, "UTF-8");

        try {
            writer.write(data);
            // PrintWriter keeps write errors to itself until asked.
            if (writer.checkError())
                throw new IOException("Could not write " + file);
        } finally {
            writer.close();
        }
    }

    /**
     * Returns the text unchanged when no comments are stored.
     */
    private String insertComments(String text) {
        if (!comments.isEmpty()) {
            // The separator is used as a character class, so each character in it splits the text.
            String[] split = text.split("[" + System.getProperty("line.separator") + "]");
            StringBuilder result = new StringBuilder();
            StringBuilder curKey = new StringBuilder();
            boolean firstUsed = false, hasMatch = false;
            int lastDepth = 0, curDepth = 0;
            for (String line : split) {
                // Only the very first line is checked: a leading "#" line there is dropped from
                // the output.
                if (!firstUsed) {
                    firstUsed = true;
                    if (line.startsWith("#")) {
                        continue;
                    }
                }
                boolean isKey = false;
                // A line counts as a key when it contains ": " or ends with ':'; the key name ends
                // at the ": " or at the trailing colon.
                if (line.contains(": ") || (line.length() > 1 && line.charAt(line.length() - 1) == ':')) {
                    hasMatch = false;
                    isKey = true;
                    int index = line.indexOf(": ");
                    if (index < 0) { // Just to avoid substring errors, could cause
                        // WHACK results if it matched there but expected not
                        index = line.length() - 1;
                    }
                    if (curKey.toString().isEmpty()) {
                        curKey = new StringBuilder(line.substring(0, index));
                    } else {
                        // Depth is the number of leading spaces divided by two. Trace: "a:" sets
                        // "a"; "  b: 1" is deeper, giving "a.b"; "  d: 2" is a sibling, giving
                        // "a.d"; "c: 3" closes one level to "a", and with no dot left the path
                        // restarts as "c".
                        curDepth = 0;
                        int i = 0;
                        while (i < line.length() && line.charAt(i) == ' ') {
                            curDepth++;
                            i++;
                        }
                        if ((curDepth / 2) > lastDepth) { // Open tag
                            curKey.append(".").append(line.substring(curDepth, index)); // Add current tag
                            lastDepth++;
                        } else if ((curDepth / 2) < lastDepth) { // Close tag(s)
                            int targetDepth = (curDepth / 2);
                            for (i = 0; i < (lastDepth - targetDepth); i++) {
                                curKey.replace(curKey.lastIndexOf("."), curKey.length(), ""); // Remove next key down
                            }
                            if (curKey.lastIndexOf(".") < 0) {
                                curKey = new StringBuilder();
                            } else {
                                curKey.replace(curKey.lastIndexOf("."), curKey.length(), "").append("."); // Remove last key & add delimiter
                            }
                            curKey.append(line.substring(curDepth, index)); // Add current tag
                            lastDepth = targetDepth;
                        } else { // Sibling: remove last key
                            if (curKey.lastIndexOf(".") < 0) {
                                curKey = new StringBuilder();
                            } else {
                                curKey.replace(curKey.lastIndexOf("."), curKey.length(), "").append("."); // Add delimiter
                            }
                            curKey.append(line.substring(curDepth, index)); // Add current tag
                        }
                    }
                }

                StringBuilder fullLine = new StringBuilder(line);
                if (isKey) {
                    String found = null;
                    if (!hasMatch) {
                        found = comments.get(curKey.toString()); // Get comments for the appropriate path
                    }
                    if (found != null && !found.isEmpty()) {
                        // The stored block goes on its own line or lines directly above the key
                        // line.
                        fullLine.insert(0, System.getProperty("line.separator")).insert(0, found); // Separate each one with a new line
                        hasMatch = true;
                    }
                }

                fullLine.append(System.getProperty("line.separator"));
                result.append(fullLine.toString());
            }
            return result.toString();
        }
        return text;
    }

    /**
     * Indents each non-empty line by two spaces per dot in node and prefixes it with "# "; empty
     * strings stay as blank lines. For example, addComment("a.b", "x") stores "  # x".
     */
    public void addComment(String node, String... comment) {
        StringBuilder concat = new StringBuilder();
        String prefix = "";
        for (int i = 0; i < node.length(); i++) {
            if (node.charAt(i) == '.')
                prefix += "  ";
        }

        for (String line : comment) {
            if (!line.isEmpty())
                line = prefix + "# " + line;
            if (concat.length() > 0) {
                concat.append(System.getProperty("line.separator"));
            }
            concat.append(line);
        }

        comments.put(node, concat.toString());
    }
}
