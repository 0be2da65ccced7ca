package app.sort;

import com.pelmetia.contract.http.model.UsignFriend;

import java.util.Comparator;

public class FriendSortComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {

        UsignFriend lh = (UsignFriend) obj1;
        UsignFriend rh = (UsignFriend) obj2;
        return compareFriends(lh, rh);
    }

    /**
     * Puts "@" entries first and "#" entries last, and orders the rest by sortLetters. Equal
     * sortLetters give 0, and null sortLetters throws.
     */
    public int compareFriends(UsignFriend lh, UsignFriend rh) {
        if (lh.sortLetters.equals(rh.sortLetters)) {
            return 0;
        }
        if (!lh.sortLetters.equals("@") && !rh.sortLetters.equals("#")) {
            if (!lh.sortLetters.equals("#") && !rh.sortLetters.equals("@")) {
                return lh.sortLetters.compareTo(rh.sortLetters);
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }
}
