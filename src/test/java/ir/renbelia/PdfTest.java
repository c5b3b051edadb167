/*
 * Two Robolectric checks of PdfActivity. The first opens the book list, waits for ten books, taps
 * the first entry, builds PdfActivity from what that tap started, checks the title and waits until
 * the viewer reports three pages. The second builds PdfActivity straight from a hand-made intent
 * with id p04 and expects a refusal message in a snackbar.
 */
package ir.renbelia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;

import ir.renbelia.Activity.Main.MainActivity;
import ir.renbelia.Activity.PdfViewer.PdfActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PdfTest extends AppTest {
    @Test
    public void ownedBookShowsItsOwnPdf() throws Exception {
        MainActivity list = MainTest.openList();
        MainTest.waitForBooks(list, 10);
        MainTest.item(list, 0).performClick();
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, startedScreen(list)).setup().get();
        assertEquals("ریاضی ۱", activity.getTitle().toString());
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // stubs/data/pdfs/math.pdf has three pages.
        waitUntil(() -> pdfView.getPageCount() == 3);
    }

    @Test
    public void refusedBookShowsTheServersMessage() throws Exception {
        MainActivity list = MainTest.openList();
        Intent intent = new Intent(list, PdfActivity.class).putExtra("id", "p04").putExtra("name", "زیست‌شناسی ۱");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        assertEquals("شما به این کتاب دسترسی ندارید", snackbarText(activity));
    }
}
