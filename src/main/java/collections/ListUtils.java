package collections;

import com.briretra.qzzj.bean.address.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the default mailing address first, keeping the others in their order.
 */
public class ListUtils {

    public static void rearrange(List<AddressInfo> list) {
        List<AddressInfo> ordered = new ArrayList<>(list.size());
        for (AddressInfo info : list) {
            if ("1".equals(info.getIs_default())) {
                ordered.add(info);
            }
        }
        for (AddressInfo info : list) {
            if (!"1".equals(info.getIs_default())) {
                ordered.add(info);
            }
        }
        list.clear();
        list.addAll(ordered);
    }
}
