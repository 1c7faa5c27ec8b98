package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 43, WeChat binding and quick register: the checks of both forms. */
@RunWith(RobolectricTestRunner.class)
public class V2LoginBindActivityTest {

	@Test
	public void bindingAndQuickRegisterCheckTheirFields() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2LoginBindActivity.class).putExtra("4510", "union-1");
		V2LoginBindActivity bind = Robolectric.buildActivity(V2LoginBindActivity.class, intent).setup().get();
		assertEquals(bind.getString(R.string.alert_info_user_name_empty), bind.checkInput("", "secret"));
		assertEquals(bind.getString(R.string.alert_info_password_empty), bind.checkInput("alice", ""));

		// register instead: the union id is passed on to the quick register screen
		bind.findViewById(R.id.btn_register).performClick();
		Intent next = shadowOf(bind).getNextStartedActivityForResult().intent;
		assertEquals(V2QuickRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("union-1", next.getStringExtra("7495"));

		// the screen reads it under another hidden key: it is opened with the key it reads
		intent = new Intent(bind, V2QuickRegisterActivity.class).putExtra("2093", "union-1");
		V2QuickRegisterActivity quick = Robolectric.buildActivity(V2QuickRegisterActivity.class, intent).setup().get();
		assertEquals("union-1", quick.unionid);
		assertEquals(quick.getString(R.string.please_enter_username), quick.checkRegister("", "a@b.c", "pw", "pw"));
		assertEquals(quick.getString(R.string.password_is_inconsistent), quick.checkRegister("alice", "a@b.c", "pw", "pw2"));
	}
}
