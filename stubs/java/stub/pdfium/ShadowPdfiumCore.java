/*
 * Stand-in for pdfium's native renderer behind PDFView (com.shockwave.pdfium.PdfiumCore): its
 * libraries are built only for Android devices and can't load under Robolectric. This Robolectric
 * shadow, named in src/test/resources/robolectric.properties, replaces the natives that PDFView's
 * load and draw paths call. Apache PDFBox reads the bytes for the real page count and page sizes;
 * pages are drawn as blank white sheets.
 */
package stub.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class ShadowPdfiumCore {
    private static final Map<Long, PDDocument> documents = new ConcurrentHashMap<>();
    private static final AtomicLong nextPointer = new AtomicLong(1);

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        long pointer = nextPointer.getAndIncrement();
        documents.put(pointer, Loader.loadPDF(data));
        return pointer;
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        return documents.get(docPtr).getNumberOfPages();
    }

    /** The page's size in pixels at the given resolution (a PDF point is 1/72 inch). */
    @Implementation
    protected Size nativeGetPageSizeByIndex(long docPtr, int pageIndex, int dpi) {
        PDRectangle box = documents.get(docPtr).getPage(pageIndex).getMediaBox();
        return new Size(Math.round(box.getWidth() * dpi / 72), Math.round(box.getHeight() * dpi / 72));
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi, int startX, int startY,
                                          int drawSizeHor, int drawSizeVer, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) throws IOException {
        documents.remove(docPtr).close();
    }
}
