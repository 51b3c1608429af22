/*
 * Plain data for a single pager slide, filled in field by field.
 */
package m1;

/**
 * One slide of a pager: the name of its drawable and its title.
 */
public class Slide {
    public String image;
    public String title;
}
