package ir.renbelia.Utils;

import java.util.HashMap;

import ir.renbelia.App.G;
import ir.renbelia.R;

/**
 * The messages that the server sends, and the fixed "error" that a view model publishes when no
 * answer came, each with the Persian text that the screens show for it.
 */
public class ErrorHandling {
    private static final String INVALID_DEVICE = "Invalid device";
    private static final String LOGIN_REQUIRED = "Login required";
    private static final HashMap<String, String> PERSIAN = new HashMap<>();

    static {
        PERSIAN.put("Invalid token", "توکن وارد شده معتبر نیست");
        PERSIAN.put(LOGIN_REQUIRED, "لطفا دوباره وارد حساب خود شوید");
        PERSIAN.put("Access denied", "شما به این کتاب دسترسی ندارید");
        PERSIAN.put("error", "ارتباط با سرور برقرار نشد");
    }

    /**
     * The Persian text for a message; a message that is not in the table is shown as it is.
     */
    public static String PersianError(String message) {
        if (INVALID_DEVICE.equals(message)) return G.context.getString(R.string.invalid_device);
        String text = PERSIAN.get(message);
        return text == null ? message : text;
    }

    /**
     * Whether the message means that the saved session is no longer valid.
     */
    public static boolean isLoginRequired(String message) {
        return LOGIN_REQUIRED.equals(message);
    }
}
