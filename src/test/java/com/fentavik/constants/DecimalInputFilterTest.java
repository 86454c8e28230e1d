/*
 * Tests DecimalInputFilter on an EditText. Typed input may hold only digits and a single point,
 * with at most two decimal places. Characters that break the rule are dropped, and a whole text
 * set at once that breaks it is refused entirely.
 */
package com.fentavik.constants;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The price boxes of AddProjectActivity: digits and one decimal point, at most two places.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /**
     * Returns a fresh box with only this filter set, so no other filter affects the results.
     */
    private EditText priceBox() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setFilters(new InputFilter[]{new DecimalInputFilter()});
        return box;
    }

    @Test
    public void typedPriceKeepsTwoDecimalPlaces() {
        EditText box = priceBox();
        // Typing one character at a time lets the filter judge each one: "12.34" is accepted, then
        // the "5" that would be a third decimal place is refused.
        for (char c : "12.345".toCharArray()) {
            box.append(String.valueOf(c));
        }
        assertEquals("12.34", box.getText().toString());
        // A second point is refused even though it would come after two decimal places.
        box.append(".");
        assertEquals("12.34", box.getText().toString());
    }

    @Test
    public void onlyDigitsAndOnePointGetIn() {
        EditText box = priceBox();
        box.append("8");
        box.append("a");
        box.append("-");
        box.append(".");
        box.append(".");
        box.append("5");
        // Traced: "8" is kept, "a" and "-" are refused, the first "." is kept, the second is
        // refused and "5" is kept, giving "8.5".
        assertEquals("8.5", box.getText().toString());
        // Text that breaks the rule is refused whole, as when the screen fills the box.
        box.setText("1.005");
        assertEquals("", box.getText().toString());
        box.setText("3000.5");
        // Four whole digits with one decimal place pass, so the filter does not limit the integer
        // part here.
        assertEquals("3000.5", box.getText().toString());
    }
}
