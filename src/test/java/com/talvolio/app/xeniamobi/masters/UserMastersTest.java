/*
 * Exercises the user list against the fake backend of TestSupport.WithBackend. Setup registers an
 * admin there, stores it locally, and seeds three role entries for the user-type spinner. The
 * first test adds, edits and deletes a user through the list's dialogs, and after each step checks
 * both what the backend holds and the local User table. The second shows that a blank name is
 * caught on the form before any request is sent. held reads the UserResource records the backend
 * has received, so the backend assertions see only what the screens actually sent.
 */
package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.masters.Ui.confirm;
import static com.talvolio.app.xeniamobi.masters.Ui.row;
import static com.talvolio.app.xeniamobi.masters.Ui.rows;
import static com.talvolio.app.xeniamobi.masters.Ui.text;
import static com.talvolio.app.xeniamobi.masters.Ui.tap;
import static com.talvolio.app.xeniamobi.masters.Ui.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.dictionary.GenDataType;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.view.UserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Users: listed, added, edited and deleted through api/User/Save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class UserMastersTest extends TestSupport.WithBackend {
    User admin;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the company and its admin with the fake backend under this test's deviceId.
        // execute completes the call before setup goes on to the local signed-in user.
        new RestApiManager().getUserClient().postSignup(new RegistrationRequest(deviceId,
                "Test Traders", "Test Admin", "admin", "admin@test.example", "+919876543210", "secret", "India",
                "2025-04-01", "2026-03-31", "")).execute();
        admin = TestData.signedUp(app);
        // Role values paired with the descriptions the list shows. The add test expects spinner
        // position 1 to save value 4 and to show Store user.
        String[][] roles = {{"3", "Store admin"}, {"4", "Store user"}, {"5", "Store staff"}};
        for (String[] role : roles) {
            GenData gen = new GenData();
            gen.setType(GenDataType.Role);
            gen.setValue(role[0]);
            gen.setDescription(role[1]);
            gen.setActive(true);
            gen.save();
        }
    }

    @Test
    public void userAddedEditedAndDeletedReachesTheBackend() {
        UserListActivity screen = Robolectric.buildActivity(UserListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvUserList);
        tap(screen.findViewById(R.id.btnAddNewUser));
        Dialog form = ShadowDialog.getLatestDialog();
        fillForm(form, "Ravi", "ravi", "9800000001");
        ((Spinner) form.findViewById(R.id.spnUserType)).setSelection(1);
        tap(form.findViewById(R.id.btnSave));
        // Waits for the new user's row. The list must then show the role's description, while the
        // backend holds the role's value and the local table holds the name.
        rows(list, 1);
        assertEquals("Store user", text(row(list, 0), R.id.lblUserType));
        UserResource held = held("ravi");
        assertEquals("4", held.getUserRole());
        User ravi = User.find(User.class, "username = ?", "ravi").get(0);
        assertEquals("Ravi", ravi.getName());

        tap(row(list, 0).findViewById(R.id.btnUserEdit));
        Dialog edit = ShadowDialog.getLatestDialog();
        fill(edit.findViewById(R.id.txtUserName), "Ravi Kumar");
        tap(edit.findViewById(R.id.btnSave));
        // The list updates asynchronously, so the name is polled. A single local row afterwards
        // shows that editing updates the user in place instead of adding a second one.
        TestSupport.waitFor(() -> text(row(list, 0), R.id.lblUserName).equals("Ravi Kumar"));
        assertEquals("Ravi Kumar", held("ravi").getUserName());
        assertEquals(1, User.find(User.class, "username = ?", "ravi").size());

        tap(row(list, 0).findViewById(R.id.btnUserDelete));
        confirm();
        rows(list, 0);
        // Deleting deactivates the user. The list no longer shows it, but the backend copy and the
        // local row both remain with active set to false.
        assertFalse(held("ravi").getUserActive());
        assertFalse(User.find(User.class, "username = ?", "ravi").get(0).getActive());
    }

    @Test
    public void userWithoutNameIsRefusedBeforeReachingTheBackend() {
        UserListActivity screen = Robolectric.buildActivity(UserListActivity.class).setup().get();
        tap(screen.findViewById(R.id.btnAddNewUser));
        Dialog form = ShadowDialog.getLatestDialog();
        // A name of a single space counts as no name.
        fillForm(form, " ", "ravi", "9800000001");
        tap(form.findViewById(R.id.btnSave));
        Ui.settle();
        // The refusal shows as an error on the name field, and held finding no ravi shows that
        // nothing reached the backend.
        assertNotNull(((EditText) form.findViewById(R.id.txtUserName)).getError());
        assertEquals(null, held("ravi"));
    }

    private static void fillForm(Dialog form, String name, String username, String mobile) {
        fill(form.findViewById(R.id.txtUserName), name);
        fill(form.findViewById(R.id.txtUserUsername), username);
        fill(form.findViewById(R.id.txtUserPassword), "pass123");
        fill(form.findViewById(R.id.txtUserMobileNo), mobile);
    }

    /**
     * Searches every UserResource the backend received and returns the first with that username,
     * or null when none arrived.
     */
    private UserResource held(String username) {
        List<UserResource> users = backend.held(UserResource.class);
        for (UserResource user : users) {
            if (username.equals(user.getUserUserName())) {
                return user;
            }
        }
        return null;
    }
}
