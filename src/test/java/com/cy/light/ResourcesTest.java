/*
 * Checks under Robolectric that R.java and the built package agree. Each app-package int field of
 * every nested R class is looked up by its id, and its full resource name is compared with
 * "com.cy.light:" plus the class and field name.
 */
package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Each id of R.java that the built package defines names the same type and name there. */
	@Test
	public void builtPackageAgreesWithRJava() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// Drops int[] fields and any id whose top byte is not 0x7f, the byte Android gives
				// an app's own package; for example 0x7f0a0012 >>> 24 is 0x7f.
				if (field.getType() != int.class || (field.getInt(null) >>> 24) != 0x7f) {
					continue;
				}
				try {
					String name = resources.getResourceName(field.getInt(null));
					assertEquals("com.cy.light:" + type.getSimpleName() + "/" + field.getName(), name);
					defined++;
				} catch (Resources.NotFoundException e) {
					// not part of this build
				}
			}
		}
		// Ids missing from the build are caught and not counted, so this keeps the test from
		// passing when almost none are found.
		assertTrue(defined > 80);
	}
}
