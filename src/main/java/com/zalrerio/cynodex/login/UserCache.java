/*
 * Persists the logged-in user's profile, session, location and app flags in the private
 * "user_info" SharedPreferences file, and can store any Serializable object as a hex string.
 * Callers get the one shared instance through getInstance and then call typed getters and setters,
 * each tied to a fixed key. Every setter stages its value on the single shared editor and commits
 * at once, so each call writes to disk synchronously. Phone, name and password are Base64-encoded
 * on write and decoded on read. loginout clears only the session and credential keys.
 */
package com.zalrerio.cynodex.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrerio.cynodex.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

@SuppressLint("NewApi")
public class UserCache {
    /**
     * Lazily created singleton; once built it keeps the Context it was first given for the life of
     * the process.
     */
    private static UserCache userCache = null;
    private Context context;
    private SharedPreferences _sp;
    private SharedPreferences.Editor _editor;

    /**
     * The editor is created once here and reused by every setter, so edits from all setters go
     * through the same object and are written by whichever commit runs next.
     */
    private UserCache(Context context) {
        this.context = context;
        _sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        _editor = _sp.edit();
    }

    /**
     * Later calls ignore their Context argument once the instance exists.
     */
    public static UserCache getInstance(Context context) {
        if (userCache == null) {
            userCache = new UserCache(context);
        }
        return userCache;
    }

    public void setApk_url(String apk_url) {
        _editor.putString("apk_url", apk_url);
        commit();
    }

    public String getApk_url() {
        return _sp.getString("apk_url", "");

    }

    public String getCompanyID() {
        return _sp.getString("company", "");

    }


    /**
     * Synchronous commit of every edit staged on the shared editor, not just the caller's own.
     */
    public void commit() {
        _editor.commit();
    }

    /**
     * The key carries the current version code, so each app version has its own first-run flag:
     * for version code 12 the key is "is_first12", and a newly installed version finds no key and
     * reads the default true.
     */
    public boolean getIsFirst() {
        return _sp.getBoolean("is_first" + Tools.getVersionCode(context), true);
    }

    public void setIsFirst(boolean isFirst) {
        _editor.putBoolean("is_first" + Tools.getVersionCode(context), isFirst);
        commit();
    }

    public String getSplashGuide() {
        return _sp.getString("splash_guide", "");
    }

    public void setSplashGuide(String splashGuide) {
        _editor.putString("splash_guide", splashGuide);
        commit();
    }

    public void setCompanyId(String companyId) {
        _editor.putString("company", companyId);
        commit();
    }

    public boolean getIsRememberPassword() {
        return _sp.getBoolean("is_remember_password", false);
    }

    public void setIsRememberPassword(boolean is_remember_password) {
        _editor.putBoolean("is_remember_password", is_remember_password);
        commit();
    }

    /**
     * Returns 0 when no user id is stored, which is also the state after loginout.
     */
    public int getUserId() {
        return _sp.getInt("user_id", 0);
    }

    public void setUserId(int user_id) {
        _editor.putInt("user_id", user_id);
        commit();
    }

    /**
     * Reverses setPhone; when nothing is stored, the empty default decodes to an empty string.
     */
    public String getPhone() {
        String temp = _sp.getString("phone", "");
        return new String(Base64.decode(temp.getBytes(), Base64.DEFAULT));
    }

    /**
     * Base64.DEFAULT may append a line break to the encoded text; the matching decode in getPhone
     * skips it.
     */
    public void setPhone(String phone) {
        String encode = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        _editor.putString("phone", encode);
        commit();
    }

    public String getToken() {
        return _sp.getString("token", "");
    }

    public void setToken(String token) {
        _editor.putString("token", token);
        commit();
    }

    public String getAndroid_channel_id() {
        return _sp.getString("android_channel_id", "");
    }

    public void setAndroid_channel_id(String android_channel_id) {
        _editor.putString("android_channel_id", android_channel_id);
        commit();
    }

    public String getName() {
        String temp = _sp.getString("name", "");
        return new String(Base64.decode(temp.getBytes(), Base64.DEFAULT));
    }

    public void setName(String name) {
        String encode = Base64.encodeToString(name.getBytes(), Base64.DEFAULT);
        _editor.putString("name", encode);
        commit();
    }

    public String getPassword() {
        String temp = _sp.getString("password", "");
        return new String(Base64.decode(temp.getBytes(), Base64.DEFAULT));
    }

    public void setPassword(String password) {
        String encode = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
        _editor.putString("password", encode);
        commit();
    }

    public String getNickname() {
        return _sp.getString("nickname", "");
    }

    public void setNickname(String nickname) {
        _editor.putString("nickname", nickname);
        commit();
    }

    public String getGender() {
        return _sp.getString("gender", "");
    }

    public void setGender(String gender) {
        _editor.putString("gender", gender);
        commit();
    }

    public String getAvatar_url() {
        return _sp.getString("avatar_url", "");
    }

    public void setAvatar_url(String avatar_url) {
        _editor.putString("avatar_url", avatar_url);
        commit();
    }

    public String getHome_dialog() {
        return _sp.getString("home_dialog", "");
    }

    public void setHome_dialog(String home_dialog) {
        _editor.putString("home_dialog", home_dialog);
        commit();
    }

    public String getlat() {
        return _sp.getString("lat", "");
    }

    public void setlat(String lat) {
        _editor.putString("lat", lat);
        commit();
    }

    public String getlng() {
        return _sp.getString("lng", "");
    }

    public void setlng(String lng) {
        _editor.putString("lng", lng);
        commit();
    }

    public String getBalance() {
        return _sp.getString("balance", "");
    }

    public void setBalance(String balance) {
        _editor.putString("balance", balance);
        commit();
    }

    /**
     * Falls back to a fixed all-industries label when no industry has been chosen yet.
     */
    public String getIndstryName() {
        return _sp.getString("IndstryName", "全行业");
    }

    public void setIndstryName(String IndstryName) {
        _editor.putString("IndstryName", IndstryName);
        commit();
    }

    public int getIndustryId() {
        return _sp.getInt("industryId", 0);
    }

    public void setIndustryId(int industryId) {
        _editor.putInt("industryId", industryId);
        commit();
    }

    /**
     * The caller's string is used directly as the preference key, so it shares one key space with
     * every other field here; unset hints read false.
     */
    public boolean getHintIsShow(String targetClass) {
        return _sp.getBoolean(targetClass, false);
    }

    /**
     * Can only set the flag to true; nothing in this class sets it back to false.
     */
    public void setHintIsShow(String targetClass) {
        _editor.putBoolean(targetClass, true);
        commit();
    }


    /**
     * Removes just the token, user id, password and phone; name, nickname, the remember-password
     * flag, location and other values stay stored.
     */
    public void loginout() {
        _editor.remove("token");
        _editor.remove("user_id");
        _editor.remove("password");
        _editor.remove("phone");
        commit();
    }

    /**
     * Serializes the object with Java serialization, hex-encodes the bytes and stores them under
     * the key; a non-serializable object raises an IOException that is printed, and nothing is
     * stored.
     */
    public void saveObject(String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String payloads = bytesToHexString(baos.toByteArray());
            _editor.putString(key, payloads);
            _editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each byte becomes exactly two uppercase hex digits, so the output is twice the input length;
     * a null array gives null and an empty one gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null)
            return null;

        if (bytes.length == 0) {
            return "";
        }
        // The capacity is only a starting size; the buffer grows to the full two characters per
        // byte.
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns signed bytes into 0..255: byte -1 becomes 255, giving "ff",
            // which is then uppercased to "FF".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            // Pads single-digit values: 0x0A gives "a", so "0" is written first to produce "0A"
            // and keep every byte two characters wide.
            if (sTemp.length() < 2)
                stringBuffer.append(0);
            stringBuffer.append(sTemp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Inverse of saveObject. Returns null when the key is missing, the stored string is empty, or
     * deserialization fails with one of the caught exceptions.
     */
    public Object getObject(String key) {

        try {
            if (_sp.contains(key)) {
                String string = _sp.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bais = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    return ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    public String getAdCode() {
        return _sp.getString("adcode", "");
    }

    public void setAdCode(String adCode) {
        _editor.putString("adcode", adCode);
        commit();
    }

    public String getCityName() {
        return _sp.getString("cityname", "");
    }

    public void setCityName(String cityName) {
        _editor.putString("cityname", cityName);
        commit();
    }

    public String getDistrict() {
        return _sp.getString("district", "");
    }

    public void setDistrict(String district) {
        _editor.putString("district", district);
        commit();
    }

    public String getAddress() {
        return _sp.getString("address", "");
    }

    public void setAddress(String address) {
        _editor.putString("address", address);
        commit();
    }

    /**
     * Decodes text produced by bytesToHexString. Input is uppercased first, so lowercase hex is
     * also accepted. Returns null for odd-length input or any character outside 0-9 and A-F.
     */
    public static byte[] StringToBytes(String data) {
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch; // 两位16进制数转化后的10进制数
            // The high digit of each pair is taken from the even position i.
            char hex_char1 = hexString.charAt(i); ////两位16进制数中的第一位(高位*16)

            int int_ch3;
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch3 = (hex_char1 - 48) * 16; //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch3 = (hex_char1 - 55) * 16; //// A 的Ascll - 55
            else
                return null;
            // The index moves forward twice per byte, once here and once in the loop header, so
            // each iteration consumes one pair.
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)

            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch = (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch = hex_char2 - 55; //// A 的Ascll - 55
            else
                return null;
            int_ch = int_ch3 + int_ch;
            // By now i is odd, so i / 2 is the pair's byte index. For example, "1F" gives
            // (49-48)*16 = 16 from '1' and 70-55 = 15 from 'F', so index 1/2 = 0 receives 31.
            retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
        }
        return retData;
    }


}
