package rma.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;

/**
 * ColorContour implementation that supports categorical color-mapped data. This
 * implementation uses {@link Category} which are essentially a value-color
 * tuple.
 *
 * <p>
 * If using the {@link CategoricalColorContour.Category} class directly to
 * create categories that are user-defined objects, the user must have
 * appropriately overriden <code>equals()</code> and <code>hashcode()</code> or
 * you'll have your own gremlins running around invisibly.
 * </p>
 */
@XmlRootElement
public class CategoricalColorContour extends ColorContour {

    /**
     * The TreeSet orders and deduplicates through Category.compareTo, not equals. Two
     * non-Comparable non-null values compare as 0, so only the first of them is kept.
     */
    @XmlElement(name = "Categories")
    private final TreeSet<Category<?>> _categories = new TreeSet<>();
    @XmlElement(name = "DefaultColor")
    @XmlJavaTypeAdapter(XmlColorAdapter.class)
    private Color _defaultColor = new Color(0, true);

    /**
     * Constructor.
     *
     * <p>
     * Default is a 12 color bar with building block colors: Yellow, Cyan,
     * Green, Blue, Sky Blue, Orange, Teal, Purple, Dark Yellow, Cyan-Ish Blue,
     * Plum, and dark blue.
     * </p>
     */
    public CategoricalColorContour() {
        // The twelve colors get Integer values 0..11, so the sorted set keeps array order.
        Color[] colors = new Color[]{new Color(0xf4d966), new Color(0x26c0a3),
            new Color(0x4ded45), new Color(0x425bd6), new Color(0x0baae3),
            new Color(0xffc000), new Color(0x1d8397), new Color(0xc55ce6),
            new Color(0xea9804), new Color(0x34F8ef), new Color(0xb84873),
            new Color(0x893bc3)};
        int i = 0;
        for (Color color : colors) {
            this._categories.add(new Category<>(i, color));
            i++;
        }
    }

    /**
     * Get a max colorbar clipping.
     *
     * @return
     */
    @Override
    public Clipping getMaxClipping() {
        // The clipping is always disabled; its value is the category count from getMaxValue.
        Clipping clip = new Clipping();
        clip.setValue(this.getMaxValue());
        clip.setEnabled(false);
        return clip;
    }

    /**
     * Get a min colorbar clipping.
     *
     * @return
     */
    @Override
    public Clipping getMinClipping() {
        Clipping clip = new Clipping();
        clip.setValue(this.getMinValue());
        clip.setEnabled(false);
        return clip;
    }

    /**
     * Gets max value for categorical contour.
     *
     * @return
     */
    @Override
    public double getMaxValue() {
        // The category count, 12 by default, not the largest category value.
        return _categories.size();
    }

    /**
     * Gets minimum value for the contour
     *
     * @return
     */
    @Override
    public double getMinValue() {
        return 0;
    }

    /**
     * Get a list of the categories.
     *
     * @return
     */
    public List<Category<?>> getCategories() {
        // A copy in sorted order; changing the list does not change the contour.
        return new ArrayList<>(_categories);
    }

    /**
     * Add some categories to the model.
     *
     * @param categories
     */
    public void addCategories(Category<?>... categories) {
        this.addCategories(Arrays.asList(categories));
    }

    /**
     * Set the categories.
     *
     * @param categories
     */
    public void setCategories(Category<?>... categories) {
        this.setCategories(Arrays.asList(categories));
    }

    /**
     * Set all the categories in the model, clears out what was there.
     *
     * @param categories
     */
    public void setCategories(List<Category<?>> categories) {
        this.clearCategories();
        this.addCategories(categories);
    }

    /**
     * Add categories to the model.
     *
     * @param categories
     */
    public void addCategories(List<Category<?>> categories) {
        // TreeSet.addAll never replaces: a category whose value compares equal to one already
        // present is dropped, so its new color is not applied.
        this._categories.addAll(categories);
    }

    /**
     * Add a category to the model with some value and color.
     *
     * @param <T>
     * @param value
     * @param color
     */
    public <T> void addCategory(T value, Color color) {
        this.addCategory(new Category<>(value, color));
    }

    /**
     * Add a category to the model.
     *
     * @param cat thing to add.
     */
    public void addCategory(Category<?> cat) {
        // Same as addAll: an existing category with an equal value keeps its color.
        this._categories.add(cat);
    }

    /**
     * Remove a category from the model.
     *
     * @param <T>
     * @param value
     * @return removed category, or null.
     */
    public <T> Category<T> removeCategory(T value) {
        // Finds the match by equals on the value, then removes it through the TreeSet ordering.
        Category<T> cat = null;
        for (Category<?> c : _categories) {
            if (Objects.equals(c.getValue(), value)) {
                cat = ((Category<T>) c);
                break;
            }
        }
        if (cat != null) {
            this.removeCategory(cat);
        }

        return cat;
    }

    /**
     * Remove a category from the model.
     *
     * @param cat
     */
    public void removeCategory(Category<?> cat) {
        this._categories.remove(cat);
    }

    /**
     * Get the default color
     *
     * @return
     */
    public Color getDefaultColor() {
        return this._defaultColor;
    }

    /**
     * Set the default color for the contour.
     *
     * @param color
     */
    public void setDefaultColor(Color color) {
        // Null is rejected because getColorForIndex can return the default and getRGB0 reads its
        // components.
        Objects.requireNonNull(color, "Default color for contour is required to be non-null");
        this._defaultColor = color;
    }

    /**
     * Get the category Color assigned to the value, or the default color if
     * none was ever assigned to the value.
     *
     * @param value
     * @return
     */
    public Color getColorForCategory(Object value) {
        // Matches by equals on the value, so types must agree: Integer 3 does not match Double
        // 3.0. Walks a fresh copy each call.
        Color color = this.getDefaultColor();
        for (Category<?> cat : this.getCategories()) {
            if (Objects.equals(cat.getValue(), value)) {
                color = cat.getColor();
                break;
            }
        }

        return color;
    }

    /**
     * Get the color for the index. If the index >= the number of categories,
     * the category corresponding with the index modulo the total number of
     * categories is returned.
     *
     * @param index
     * @return
     */
    private Color getColorForIndex(Double index) {
        // v is truncated toward zero, then taken modulo the count. With 12 categories, 13.7
        // becomes 13, then 1, giving the second color. A negative v gives a negative remainder
        // that matches no position, so the default is returned. An empty set throws
        // ArithmeticException.
        index = (double) (index.intValue() % this.getCategories().size());
        int i = 0;

        Color color = this.getDefaultColor();
        for (Category<?> cat : this.getCategories()) {
            // Matches the position in sorted order, not the category value.
            if (i == index) {
                color = cat.getColor();
            }
            i++;
        }

        return color;
    }

    /**
     * Get the RGB array for the color.
     *
     * @param v //Index
     * @param x
     * @param y
     * @return
     */
    @Override
    protected double[] getRGB0(double v, double x, double y) {
        double[] rgb = new double[3];
        this.getRGB0(rgb, v, x, y);
        return rgb;
    }

    /**
     * Get rgb array for color.
     *
     * @param rgb
     * @param v
     * @param x
     * @param y
     */
    @Override
    protected void getRGB0(double[] rgb, double v, double x, double y) {
        // v is a position index, not a category value; getColorForCategory looks up by value.
        Color color = this.getColorForIndex(v);
        // Components are 0..255 integers.
        rgb[0] = color.getRed();
        rgb[1] = color.getGreen();
        rgb[2] = color.getBlue();
    }

    public void clearCategories() {
        this._categories.clear();
    }

    /**
     * Category object.
     *
     * @param <T>
     */
    @XmlRootElement
    public static class Category<T> implements Comparable<Category<?>> {

        @XmlElement
        private final T _value;
        @XmlElement
        @XmlJavaTypeAdapter(XmlColorAdapter.class)
        private final Color _color;

        /**
         * No-arg Constructor.
         */
        public Category() {
            // Needed for XML binding; leaves value and color null.
            this._value = null;
            this._color = null;
        }

        public Category(T _value, Color _color) {
            this._value = _value;
            this._color = _color;
        }

        public T getValue() {
            return _value;
        }

        public Color getColor() {
            return _color;
        }

        @Override
        public int hashCode() {
            // Hash and equality use only the value: two categories with the same value but
            // different colors are equal.
            int hash = 7;
            hash = 97 * hash + Objects.hashCode(this._value);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class match, so a subclass instance never equals a base Category.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Category<?> other = (Category<?>) obj;

            return Objects.equals(this._value, other._value);
        }

        @Override
        public int compareTo(Category<?> o) {
            // A null argument or null value sorts last, and Comparable values use their natural
            // order. A non-Comparable value against any non-null value gives 0. A Comparable value
            // against one of another type may throw ClassCastException.
            int i = 0;
            if (o != null) {
                Object ov = o.getValue();
                Object tv = this.getValue();
                if (tv instanceof Comparable && ov != null) {
                    i = ((Comparable) tv).compareTo(ov);
                } else if (tv != null && ov == null) {
                    i = -1;
                } else if (tv == null && ov != null) {
                    i = 1;
                }
            } else {
                i = -1;
            }

            return i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // There is no separator between the value and color parts.
            sb.append("Value: ").append(this.getValue());
            sb.append("Color: ").append(this.getColor());
            return sb.toString();
        }
    }
}
