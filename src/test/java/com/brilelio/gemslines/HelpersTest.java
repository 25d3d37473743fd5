/*
 * Checks two helpers under Robolectric. The first is the collection-to-array conversion in
 * CollectionToArraysKtKt, fed collections whose size() disagrees with their iterator. The second
 * is the image pulse action, whose scale animation moves only when the main looper's clock is
 * advanced. The array checks fix that the result follows the iterator, never size(), both for the
 * plain form and for the form that fills an array the caller passes in.
 */
package com.brilelio.gemslines;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.collections.CollectionToArraysKtKt;

import java.time.Duration;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helpers no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** A collection whose size may differ from what its iterator gives. */
    private static Collection<String> sized(int size, String... items) {
        // Only iterator and size are overridden, so any code that trusted size() for the element
        // count would go wrong: sized(2, "a", "b", "c", "d") reports 2 but yields four items.
        return new AbstractCollection<String>() {
            @Override
            public Iterator<String> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayCopiesWhatTheIteratorGivesWhateverTheSize() {
        // Both empty inputs must return the very same array instance, so the empty result is
        // shared, not allocated per call.
        assertSame(CollectionToArraysKtKt.toArray(Collections.emptyList()), CollectionToArraysKtKt.toArray(sized(0)));
        // size() says 2 but the iterator yields nothing, and the length follows the iterator: 0.
        assertEquals(0, CollectionToArraysKtKt.toArray(sized(2)).length);
        assertArrayEquals(new Object[] {"a", "b"}, CollectionToArraysKtKt.toArray(sized(2, "a", "b")));
        // Reported 2, yielded 4: the array grows to hold all four.
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, CollectionToArraysKtKt.toArray(sized(2, "a", "b", "c", "d")));
        // Reported 3, yielded 1: the array is trimmed to one slot.
        assertArrayEquals(new Object[] {"a"}, CollectionToArraysKtKt.toArray(sized(3, "a")));

        // Into a given array: reused with an end marker when it is large enough, else a new one of its type
        String[] big = {"x", "x", "x", "x"};
        // big has four slots and gets two items, so index 2 gets the null marker and index 3 keeps
        // its old "x".
        assertSame(big, CollectionToArraysKtKt.toArray(sized(2, "a", "b"), big));
        assertArrayEquals(new String[] {"a", "b", null, "x"}, big);
        String[] empty = {"x", "y"};
        // Zero items into a two-slot array put the marker at index 0 and leave "y".
        assertSame(empty, CollectionToArraysKtKt.toArray(sized(0), empty));
        assertArrayEquals(new String[] {null, "y"}, empty);
        // One slot given, three items yielded, so a new array is made with the given array's
        // runtime type, String[] rather than Object[].
        Object[] grown = CollectionToArraysKtKt.toArray(sized(3, "a", "b", "c"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        // Here size() reports 1, which fits the given slot, yet the two extra items still make it
        // grow.
        grown = CollectionToArraysKtKt.toArray(sized(1, "a", "b", "c"), new String[1]);
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        try {
            CollectionToArraysKtKt.toArray(sized(1, "a"), (String[]) null);
            throw new AssertionError("no exception");
        } catch (NullPointerException expected) {
            // a null array is refused
        }
    }

    @Test
    public void imagePulseEndsAtFullSize() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // Both scales start at 0 so the readings below can only come from the animation.
        image.setScaleX(0f);
        image.setScaleY(0f);
        ImagePulseActionKt.getImagePulseAction().invoke(image);
        // At 120 ms of looper time the scale is still partway, 0.7. At 220 ms both axes must rest
        // at 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(0.7f, image.getScaleX(), 0.001f);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(1f, image.getScaleY(), 0.001f);
    }
}
