/*
 * Checks computations held on the ad channel classes and on CircleMenuView against fixed inputs
 * and expected outputs. Each test builds its object directly, the channels from the Robolectric
 * application and CircleMenuView from a set-up PieceActivity and an empty attribute set, then
 * asserts results for ordinary inputs and edge cases such as empty arrays, null, zero and negative
 * sizes.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.raltanor.flash.light.magicflashlight.activity.PieceActivity;
import com.raltanor.flash.light.magicflashlight.view.CircleMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntBiFunction;

/** The examples and edge cases that the methods' own comments give. */
@RunWith(RobolectricTestRunner.class)
public class ComputationsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void adMob() {
        AdMobChannel c = new AdMobChannel(app);
        // With four numbers every divisor after the first is grouped inside parentheses; with two
        // numbers there are none, and one number or none come back as that number or an empty
        // string.
        assertEquals("1000/(100/10/2)", c.optimalDivision(new int[] {1000, 100, 10, 2}));
        assertEquals("1000/100", c.optimalDivision(new int[] {1000, 100}));
        assertEquals("1000", c.optimalDivision(new int[] {1000}));
        assertEquals("", c.optimalDivision(new int[0]));
        int[] zero = {0};
        assertEquals(1, c.fourSumCount(new int[] {1}, new int[] {-1}, zero, zero));
        // two (a,b) pairs with the same sum count twice
        assertEquals(2, c.fourSumCount(new int[] {1, 1}, new int[] {-1}, zero, zero));
        // A null first array gives a count of 0.
        assertEquals(0, c.fourSumCount(null, zero, zero, zero));
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to M to check the same count on that API level; the finally puts the real
        // value back, because the field is static and would otherwise stay changed after this
        // test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertEquals(1, c.fourSumCount(new int[] {1}, new int[] {-1}, zero, zero));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Sizes 4 and 5 give the listed orders of 1..n, and size 0 gives an empty array.
        assertArrayEquals(new int[] {1, 3, 2, 4}, c.beautifulArray(4));
        assertArrayEquals(new int[] {1, 5, 3, 2, 4}, c.beautifulArray(5));
        assertArrayEquals(new int[0], c.beautifulArray(0));
    }

    @Test
    public void facebook() {
        FacebookChannel c = new FacebookChannel(app);
        assertTrue(c.isHappy(19));
        assertFalse(c.isHappy(2));
        // 82 must give 68, which is 8 * 8 + 2 * 2.
        assertEquals(68, c.getSum(82));
        // 4 and 0 equal the number of primes below 10 (2, 3, 5, 7) and below 2.
        assertEquals(4, c.countPrimes(10));
        assertEquals(0, c.countPrimes(2));
    }

    @Test
    public void appLovin() {
        AppLovinChannel c = new AppLovinChannel(app);
        // TreeNode is an inner class of AppLovinChannel, so each node needs an enclosing instance,
        // given here as c.new.
        AppLovinChannel.TreeNode root = c.new TreeNode(1);
        root.left = c.new TreeNode(2);
        root.right = c.new TreeNode(3);
        // For root 1 with children 2 and 3, preorder visits root first (1, 2, 3) and inorder
        // visits the left child first (2, 1, 3); a null root gives empty lists.
        assertEquals(List.of(1, 2, 3), c.preorderTraversal(root));
        assertEquals(List.of(2, 1, 3), c.inorderTraversal(root));
        assertEquals(List.of(), c.preorderTraversal(null));
        assertEquals(List.of(), c.inorderTraversal(null));
    }

    @Test
    public void mintegral() {
        MintegralChannel c = new MintegralChannel(app);
        // Runs both variants through the same cases, so they must agree.
        List<ToIntBiFunction<String, String>> methods = List.of(c::minDistance, c::minDistance2);
        for (ToIntBiFunction<String, String> distance : methods) {
            // In each case the expected 3 equals the difference in length: 9 - 6, and 3 against an
            // empty string in either direction.
            assertEquals(3, distance.applyAsInt("asdsad", "asdasdsad"));
            assertEquals(3, distance.applyAsInt("", "abc"));
            assertEquals(3, distance.applyAsInt("abc", ""));
        }
    }

    @Test
    public void mopub() {
        MopubChannel c = new MopubChannel(app);
        // The minimum 1 must be found both when it sits after the larger values and when the array
        // is already in ascending order.
        assertEquals(1, c.findMin(new int[] {4, 5, 6, 1}));
        assertEquals(1, c.findMin(new int[] {1, 2, 3}));
        List<IntFunction<List<Integer>>> methods = List.of(c::getRow, c::getRow2);
        for (IntFunction<List<Integer>> row : methods) {
            // Row 3 is 1, 3, 3, 1 for both variants, and a negative row gives an empty list.
            assertEquals(List.of(1, 3, 3, 1), row.apply(3));
            assertEquals(List.of(), row.apply(-1));
        }
    }

    @Test
    public void circleMenuView() {
        CircleMenuView view = new CircleMenuView(Robolectric.buildActivity(PieceActivity.class).setup().get(),
                Robolectric.buildAttributeSet().build());
        // 38 gives 2, since 3 + 8 = 11 and 1 + 1 = 2; a single digit such as 5 comes back as
        // itself.
        assertEquals(2, view.addDigits(38));
        assertEquals(5, view.addDigits(5));
        // Each position holds its distance to the nearest 'e', for example 3 for the first 'l',
        // whose nearest 'e' is three places to the right; an empty string gives an empty array.
        assertArrayEquals(new int[] {3, 2, 1, 0, 1, 0, 0, 1, 2, 2, 1, 0}, view.ShortestToChar("loveleetcode", 'e'));
        assertArrayEquals(new int[0], view.ShortestToChar("", 'a'));
        // Only 5 appears in both arrays, so the result holds just that value.
        assertArrayEquals(new int[] {5}, view.intersection(new int[] {1, 2, 34, 5, 2}, new int[] {13, 42, 234, 5, 23}));
    }
}
