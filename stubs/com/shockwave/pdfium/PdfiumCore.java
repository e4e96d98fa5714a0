/**
 * Stand-in for pdfium-android's PdfiumCore (the served com.github.barteksc:pdfium-android renders with
 * native PDFium libraries, which this host cannot run): the members that android-pdf-viewer
 * (com.github.barteksc.pdfviewer) calls on the way the app uses it (a document opened from a file,
 * its pages measured, opened and drawn, the links of a tapped page), doing the work with the served
 * Apache PDFBox. Page sizes are in PDF points (the crop box, turned with the page's /Rotate), as the
 * page is drawn; a part of a page is drawn through Java2D into the viewer's bitmap. The viewer's
 * calls that the app never makes (opening from bytes, document info, table of contents) are left out.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /** Reads the whole file behind the descriptor (then closed) and opens it. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (ParcelFileDescriptor file = fd) {
            byte[] data = new FileInputStream(file.getFileDescriptor()).readAllBytes();
            return new PdfDocument(Loader.loadPDF(data, password));
        }
    }

    public synchronized int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** The page index once the page is there (an index out of range throws). */
    public synchronized long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public synchronized Size getPageSize(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return new Size(Math.round(turned ? box.getHeight() : box.getWidth()),
                Math.round(turned ? box.getWidth() : box.getHeight()));
    }

    /**
     * Draws the page scaled to drawSizeX x drawSizeY with its top left corner at (startX, startY) of
     * the bitmap (a part of the page when the corner lies outside); the page is white under its content.
     */
    public synchronized void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                              int drawSizeX, int drawSizeY, boolean renderAnnot) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Size size = getPageSize(doc, pageIndex);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE);
        g.clearRect(startX, startY, drawSizeX, drawSizeY);
        g.translate(startX, startY);
        doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
        try {
            doc.renderer.renderPageToGraphics(pageIndex, g,
                    drawSizeX / (float) size.getWidth(), drawSizeY / (float) size.getHeight());
        } catch (IOException e) {
            Log.e("PdfiumCore", "page " + pageIndex + " not drawn", e);
        }
        g.dispose();
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
    }

    /** The page's link annotations: area in page points, target page (zero-based) or URI. */
    public synchronized List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) {
                    continue;
                }
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDAction action = link.getAction();
                PDDestination dest = action instanceof PDActionGoTo ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                if (dest instanceof PDNamedDestination) {
                    dest = doc.document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                }
                int target = dest instanceof PDPageDestination ? ((PDPageDestination) dest).retrievePageNumber() : -1;
                PDRectangle r = link.getRectangle();
                links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()),
                        target >= 0 ? target : null, action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null));
            }
        } catch (IOException e) {
            Log.e("PdfiumCore", "links of page " + pageIndex + " not read", e);
        }
        return links;
    }

    /**
     * Maps an area in page points to the bitmap where the page is drawn at (startX, startY) in
     * sizeX x sizeY, the page turned by its /Rotate and then by rotate (0..3 quarter turns clockwise).
     */
    public synchronized RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                              int rotate, RectF coords) {
        PDPage page = doc.document.getPage(pageIndex);
        int quarters = (page.getRotation() / 90 + rotate) % 4;
        float[] a = toDevice(page.getCropBox(), quarters, coords.left, coords.top, startX, startY, sizeX, sizeY);
        float[] b = toDevice(page.getCropBox(), quarters, coords.right, coords.bottom, startX, startY, sizeX, sizeY);
        return new RectF(a[0], a[1], b[0], b[1]);
    }

    private static float[] toDevice(PDRectangle box, int quarters, float x, float y, int startX, int startY, int sizeX, int sizeY) {
        float u = x - box.getLowerLeftX();
        float v = box.getUpperRightY() - y;
        float w = box.getWidth();
        float h = box.getHeight();
        for (int i = 0; i < quarters; i++) { // a quarter turn clockwise of the w x h frame
            float t = u;
            u = h - v;
            v = t;
            t = w;
            w = h;
            h = t;
        }
        return new float[]{startX + u * sizeX / w, startY + v * sizeY / h};
    }

    public synchronized void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            Log.e("PdfiumCore", "document not closed", e);
        }
    }
}
