/*
 * Checks Auth's storage and error flags, and Permission's menu checks, against records built with
 * Gson. Two logins are stored in turn to show that only the last one survives and is read back.
 * Error strings are sorted into two-factor, two-factor phone and other errors, and permission rows
 * are stored to show how the value and definition id checks respond.
 */
package com.zenbeno.nektarapps.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginAndPermissionsTest {

    /**
     * Builds an Auth from a login response whose token is "t-" plus the user name. The error field
     * is added only when error is non-null, so a null error yields a record without one.
     */
    private static Auth token(String user, String error) {
        return new Gson().fromJson("{\"access_token\":\"t-" + user + "\",\"token_type\":\"bearer\",\"expires_in\":604800,"
                + "\"UserID\":5,\"UserName\":\"" + user + "\",\"ClientID\":3,\"DatabaseID\":9,\"IsNektarAdmin\":true"
                + (error == null ? "" : ",\"error\":\"" + error + "\"") + "}", Auth.class);
    }

    @Test
    public void theLastLoginIsTheOneStoredAndReadBack() {
        UserConstants.setAuthId(Auth.insertAuth(token("first", null)));
        // The second insert leaves a single stored row, as the count below shows, and getAuth
        // returns it.
        UserConstants.setAuthId(Auth.insertAuth(token("second", null)));

        Auth current = Auth.getAuth();
        assertEquals("second", current.getUserName());
        assertEquals("t-second", current.getToken());
        assertEquals(604800, current.getExpiry());
        assertEquals(9, current.getDatabaseId());
        assertTrue(current.isNektarAdmin());
        assertFalse(current.hasError());
        assertEquals(1, Auth.getAuthDaoInstance().count());

        // Even with the auth id set to -1, getAuth still returns the stored login.
        UserConstants.setAuthId(-1);
        assertEquals("second", Auth.getAuth().getUserName());
    }

    @Test
    public void twoFactorErrorsAreToldApart() {
        assertTrue(token("a", "2fa_required").wasTwoFactorAuthError());
        // Lower-case and upper-case two-factor codes both count as two-factor errors.
        assertTrue(token("a", "2FA_INVALID").wasTwoFactorAuthError());
        assertTrue(token("a", "2fa_phone_number_not_confirmed").wasTwoFactorAuthPhoneError());
        Auth refused = token("a", "invalid_grant");
        assertTrue(refused.hasError());
        // An error outside the two-factor codes sets hasError but neither two-factor flag.
        assertFalse(refused.wasTwoFactorAuthError() || refused.wasTwoFactorAuthPhoneError());
    }

    @Test
    public void menuPermissionsFollowTheStoredPermissions() {
        // The second row has no Value, and hasPermissionsForDefId still finds it by its definition
        // id alone.
        List<Permission> permissions = new Gson().fromJson("[{\"PermissionID\":1,\"PermissionDefID\":20,\"Value\":\"RecordTasks\"},"
                + "{\"PermissionID\":2,\"PermissionDefID\":31}]", new TypeToken<List<Permission>>() {}.getType());
        Permission.getPermissionDaoInstance().insertInTx(permissions);

        // A value check passes only when both the value and the definition id match a stored row,
        // as the CloneTag and 21 cases show.
        assertTrue(Permission.hasPermissionsForValue("RecordTasks", "99", "20"));
        assertFalse(Permission.hasPermissionsForValue("CloneTag", "99", "20"));
        assertFalse(Permission.hasPermissionsForValue("RecordTasks", "99", "21"));
        assertTrue(Permission.hasPermissionsForDefId("31"));
        assertFalse(Permission.hasViewAllPermissions("99"));

        // Once a row built from 3 and "99" is stored, the CloneTag check that failed above passes.
        Permission.getPermissionDaoInstance().insert(new Permission(null, 3, "99", null, null));
        assertTrue(Permission.hasPermissionsForValue("CloneTag", "99", "20"));
    }
}
