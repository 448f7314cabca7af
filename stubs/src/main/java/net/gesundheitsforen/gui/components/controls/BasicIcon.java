/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * An image icon loaded from the class path. The scaling and colouring methods return new icons.
 */
public class BasicIcon extends ImageIcon {

    private static final long serialVersionUID = 1L;

    private BasicIcon(BufferedImage image) {
        super(image);
    }

    /**
     * Loads the image at the given class path location.
     *
     * @throws IllegalArgumentException when there is no such resource
     * @throws UncheckedIOException when it cannot be read as an image
     */
    public static BasicIcon create(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        URL url = BasicIcon.class.getClassLoader().getResource(name);
        if (url == null) {
            throw new IllegalArgumentException("Image not found on the class path: " + path);
        }
        try {
            BufferedImage image = ImageIO.read(url);
            if (image == null) {
                throw new IOException("Not a readable image: " + path);
            }
            return new BasicIcon(toArgb(image, image.getWidth(), image.getHeight()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BasicIcon scaleTo(int width, int height) {
        return new BasicIcon(toArgb(image(), Math.max(1, width), Math.max(1, height)));
    }

    public BasicIcon scaleToWidth(int width) {
        return scaleTo(width, Math.round((float) getIconHeight() * width / getIconWidth()));
    }

    public BasicIcon scaleToHeigth(int height) {
        return scaleTo(Math.round((float) getIconWidth() * height / getIconHeight()), height);
    }

    /** Paints every pixel in the given colour, keeping its transparency. */
    public BasicIcon changeIconColor(Color color) {
        BufferedImage source = image();
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int rgb = color.getRGB() & 0x00FFFFFF;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                result.setRGB(x, y, (source.getRGB(x, y) & 0xFF000000) | rgb);
            }
        }
        return new BasicIcon(result);
    }

    private BufferedImage image() {
        return (BufferedImage) getImage();
    }

    private static BufferedImage toArgb(BufferedImage source, int width, int height) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return result;
    }
}
