/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in server: writes small placeholder PNG images (a colour taken from the name, with a
 * lighter diagonal band) for avatars, logos, covers and other pictures the app loads.
 */
public final class Png {

    private Png() {
    }

    public static byte[] placeholder(String name, int width, int height) {
        // a seal is stamped over the words of a certificate: see-through, as a stamp is
        boolean seal = name != null && name.contains("seal");
        int hash = name == null ? 0 : name.hashCode();
        float hue = ((hash >>> 8) % 360) / 360f;
        int base = hsb(hue, 0.45f, 0.85f);
        int light = hsb(hue, 0.25f, 0.95f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            int band = Math.max(1, Math.min(width, height) / 4);
            for (int y = 0; y < height; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    int d = Math.abs(x - y);
                    int rgb = d < band ? light : base;
                    z.write((rgb >> 16) & 0xff);
                    z.write((rgb >> 8) & 0xff);
                    z.write(rgb & 0xff);
                    if (seal) {
                        z.write(0x60);
                    }
                }
            }
            z.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8); // bit depth
            h.writeByte(seal ? 6 : 2); // colour type: RGBA or RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HSB to packed RGB (same formula as java.awt.Color.HSBtoRGB). */
    private static int hsb(float hue, float saturation, float brightness) {
        float h = (hue - (float) Math.floor(hue)) * 6.0f;
        float f = h - (float) Math.floor(h);
        float p = brightness * (1.0f - saturation);
        float q = brightness * (1.0f - saturation * f);
        float t = brightness * (1.0f - (saturation * (1.0f - f)));
        float r;
        float g;
        float b;
        switch ((int) h) {
            case 0:
                r = brightness; g = t; b = p;
                break;
            case 1:
                r = q; g = brightness; b = p;
                break;
            case 2:
                r = p; g = brightness; b = t;
                break;
            case 3:
                r = p; g = q; b = brightness;
                break;
            case 4:
                r = t; g = p; b = brightness;
                break;
            default:
                r = brightness; g = p; b = q;
                break;
        }
        return ((int) (r * 255 + 0.5f) << 16) | ((int) (g * 255 + 0.5f) << 8) | (int) (b * 255 + 0.5f);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
