/*
 * Entry screen. It shows the settings fragment and passes a photo from the system picker to
 * OperationActivity in the EXTRA_STREAM extra, the same extra a share intent uses.
 */
package com.lanvebex.crazyemoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.fragment.SettingsFragment;

/**
 * The launcher: the settings list, and a button that picks a photo and opens it in the editor as a
 * share would.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start: after a restore the fragment manager has already brought the
		// fragment back, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.settings_container, new SettingsFragment()).commit();
		}
	}

	/** onClick of btn_pick_photo. */
	public void pickPhoto(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			startActivity(new Intent(this, OperationActivity.class).putExtra(Intent.EXTRA_STREAM, data.getData()));
		}
	}
}
