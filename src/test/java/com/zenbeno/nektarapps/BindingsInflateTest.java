/*
 * Finds every generated view binding class by listing the databinding package on the test
 * classpath, then inflates each one through its static inflate method into a throwaway parent.
 * Failures are collected rather than thrown, so one run reports every broken layout together with
 * its root cause.
 */
package com.zenbeno.nektarapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view binding inflates its layout under the app's theme and finds each view it binds, of
 * the type it binds.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    private static List<Class<?>> bindingClasses() throws Exception {
        String pkg = "com/zenbeno/nektarapps/databinding";
        // The package must be a directory on the classpath; File(dir.toURI()) works only for a
        // file URL, not for classes inside a jar.
        URL dir = BindingsInflateTest.class.getClassLoader().getResource(pkg);
        assertNotNull(dir);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : new File(dir.toURI()).list()) {
            // Only names ending in Binding.class are loaded, and of those only the ones that
            // implement ViewBinding are kept.
            if (name.endsWith("Binding.class")) {
                Class<?> type = Class.forName(pkg.replace('/', '.') + "." + name.replace(".class", ""));
                if (ViewBinding.class.isAssignableFrom(type)) {
                    classes.add(type);
                }
            }
        }
        return classes;
    }

    @Test
    public void everyBindingInflatesWithAllItsViews() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<Class<?>> classes = bindingClasses();
        // More than 80 bindings must be found, so an empty or partial scan cannot pass with
        // nothing checked.
        assertTrue("bindings found: " + classes.size(), classes.size() > 80);

        List<String> failures = new ArrayList<>();
        for (Class<?> type : classes) {
            FrameLayout parent = new FrameLayout(activity);
            // The generated inflate(LayoutInflater, ViewGroup, boolean) is static, hence the
            // invoke with null below.
            Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                assertNotNull(binding.getRoot());
                // Not attached: the parent only lends its layout params.
                assertNull(type.getSimpleName(), binding.getRoot().getParent());
                assertEquals(0, parent.getChildCount());
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Walks down to the innermost cause, so the report shows both the direct cause and
                // the root one.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(type.getSimpleName() + ": " + e.getCause() + " <- " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
