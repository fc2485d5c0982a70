/*
 * Splits one string into display rows; DialogManager uses it for node text.
 */
package se.jalvito.youmehell.model.dialog;

import java.util.List;

public interface IStringSplitter {

    public List<String> split(String string);

}
