/*
 * Test helpers that reach screens through the UI instead of starting them directly, then read what
 * those screens show. fromMoreMenu clicks through MainActivity's more tab and the bottom menu
 * dialog. started() turns the last recorded start intent into a built activity, and until() keeps
 * settling for answers that arrive later. Each navigation step is followed by Start.settle(), so
 * the next lookup finds the fragment or dialog the click produced.
 */
package com.selrora.whsdapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.host.Start;

/** Opens screens the way a user reaches them: the "more" menu of the start screen, then what a screen starts. */
public final class OpenScreens {

    /**
     * Only static helpers, so no instances.
     */
    private OpenScreens() {
    }

    /** The logged-in start screen, its "more" tab, then the menu item; returns the activity it starts. */
    public static <T extends Activity> T fromMoreMenu(int item, Class<T> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_more).performClick();
        Start.settle();
        // The menu is found by its BOTTOM_MAIN_MENU tag, which is why the tab click must be
        // settled before this lookup.
        DialogFragment menu = (DialogFragment) main.getFragmentManager().findFragmentByTag(DialogType.BOTTOM_MAIN_MENU.name());
        menu.getDialog().findViewById(item).performClick();
        return started(main, type);
    }

    /** Builds the activity that `from` started last, as the device would. */
    public static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion fails fast if the click started some other activity, before anything is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Start.settle();
        return activity;
    }

    /** Settles until the condition holds (the stand-in answers on other threads). */
    public static void until(BooleanSupplier condition) throws Exception {
        // At most 20 settle rounds; after that, the final assert reports a condition that is still
        // false instead of looping forever.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            Start.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows the RecyclerView holds no view
        // for, so position must be a laid-out row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        // id must name a TextView under root, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under root carries the text (a snackbar, a dialog's message). */
    public static boolean shows(View root, String text) {
        // isShown needs the view and all its ancestors to be visible, so text inside a hidden
        // layout never counts, and the match is exact whole-string equality.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        // Searches depth-first through the children and stops at the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
