/*
 * Helper for building slide lists one slide at a time.
 */
package k1;

import java.util.List;

import m1.Slide;

public class SlideFactory {

    // appends the filled slide and returns a new one to fill
    public static Slide addSlide(List<Slide> slides, Slide slide) {
        slides.add(slide);
        return new Slide();
    }
}
