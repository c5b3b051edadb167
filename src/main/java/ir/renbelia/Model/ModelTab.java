/*
 * Holds one tab's id, title and code; only the title has a getter, and Util.setTab reads it.
 */
package ir.renbelia.Model;

public class ModelTab {
    private final String id;
    private final String title;
    private final String code;

    public ModelTab(String id, String title, String code) {
        this.id = id;
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }
}
