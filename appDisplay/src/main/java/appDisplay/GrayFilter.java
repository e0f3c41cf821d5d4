package appDisplay;

import java.awt.image.RGBImageFilter;

/**
 * Image manipulation class that converts color image to grayscale for use as
 * background during interaction.
 */
class GrayFilter extends RGBImageFilter {

    @Override
    public int filterRGB(int x, int y, int rgb) {

        // Unweighted mean of red, green and blue. For example, 0x306090 gives (48+96+144)/3 = 96.
        int value = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
        // Alpha is forced opaque.
        return (0xff000000 | (value << 16) | (value << 8) | (value));

    }
}
