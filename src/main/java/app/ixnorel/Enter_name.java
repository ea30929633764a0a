/*
 * An activity with no members of its own; AppCompatActivity supplies all behaviour.
 */
package app.ixnorel;

import android.support.v7.app.AppCompatActivity;

public class Enter_name extends AppCompatActivity {
}
