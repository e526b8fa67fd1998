package util;

import com.briretra.qzzj.R;

import java.util.Random;

/**
 * Gives a contact one of the avatar backgrounds, at random.
 */
public class ContactPhotoHelper {

    private static final ContactPhotoHelper INSTANCE = new ContactPhotoHelper();
    private static final int[] PHOTOS = {R.drawable.shape_contact_photo_1, R.drawable.shape_contact_photo_2,
            R.drawable.shape_contact_photo_3};
    private final Random random = new Random();

    public static ContactPhotoHelper getInstance() {
        return INSTANCE;
    }

    public int getRandomPhoto() {
        return PHOTOS[random.nextInt(PHOTOS.length)];
    }
}
