/*
 * Pairs an error's type with its message; only the message is read back.
 */
package ir.renbelia.Model;

public class ModelError {
    private final String type;
    private final String message;

    public ModelError(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
