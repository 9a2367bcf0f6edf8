package com.hipermission;

/**
 * Results of HiPermission.checkMutiPermission; position is the permission's index in the list given.
 */
public interface PermissionCallback {
    /** The user closed the explanation without asking. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
