package com.galrero.commutils.fileutils;

import java.util.ArrayList;

/**
 * Builds the text of a JSON array from elements that already are JSON text.
 */
public class PbJSONArray {
    private final ArrayList<String> elements = new ArrayList<>();

    /** Adds jsonText unchanged as the next element. */
    public void add(String jsonText) {
        elements.add(jsonText);
    }

    /** The array's text, such as [{"2":"1000"},{"2":"1001"}]. */
    public String getString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
