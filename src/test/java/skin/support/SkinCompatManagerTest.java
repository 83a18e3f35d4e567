package skin.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.obnenex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatTextView;

/** A built-in skin takes "x_<skin>" where the app has it and "x" elsewhere, and reaches live views. */
@RunWith(RobolectricTestRunner.class)
public class SkinCompatManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        SkinCompatManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void skinResourceOrDefault() {
        SkinCompatManager.getInstance().loadSkin("yellow", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);

        assertEquals(Color.parseColor("#F9A825"), SkinCompatResources.getColor(context, R.color.colorPrimary));
        assertEquals(Color.parseColor("#8A8A8A"), SkinCompatResources.getColor(context, R.color.base_small_font_color));

        SkinCompatManager.getInstance().restoreDefaultTheme();
        assertEquals(Color.parseColor("#1E88E5"), SkinCompatResources.getColor(context, R.color.colorPrimary));
    }

    @Test
    public void loadingASkinReappliesItToViews() {
        SkinCompatTextView view = new SkinCompatTextView(context);
        view.setBackgroundResource(R.color.base_bg_color);

        SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        assertEquals(Color.parseColor("#212121"),
                ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor());

        SkinCompatManager.getInstance().restoreDefaultTheme();
        assertEquals(Color.parseColor("#F5F5F5"),
                ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor());
    }
}
