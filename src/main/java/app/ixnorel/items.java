/*
 * Holds a display name paired with an int picture value.
 */
package app.ixnorel;

public class items {
    public String i_name ;
    public int i_pic ;
    public items(String name , int pic) {
        this.i_name = name ;
        this.i_pic = pic ;
    }
}
