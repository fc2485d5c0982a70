package se.jalvito.youmehell.model.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a text at spaces into rows of at most maxLength characters. A word longer than that
 * stands alone on its row.
 */
public class RowSplitter implements IStringSplitter {

    private final int maxLength;

    public RowSplitter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public List<String> split(String string) {
        List<String> rows = new ArrayList<>();
        StringBuilder row = new StringBuilder();
        // An empty text gives no rows. Double spaces produce empty words, which keep the double
        // space inside a row.
        for (String word : string.split(" ")) {
            // The 1 counts the joining space. With maxLength 10, "hello world" needs 5 + 1 + 5 =
            // 11 characters, so "world" starts a new row.
            if (row.length() > 0 && row.length() + 1 + word.length() > maxLength) {
                rows.add(row.toString());
                row.setLength(0);
            }
            if (row.length() > 0) {
                row.append(' ');
            }
            row.append(word);
        }
        if (row.length() > 0) {
            rows.add(row.toString());
        }
        return rows;
    }
}
