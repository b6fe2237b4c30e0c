package cn.obvifen.sdk.login.account;

import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.obvifen.sdk.common.utils.CryptoUtil;
import cn.obvifen.sdk.common.utils.DeviceUtils;
import cn.obvifen.sdk.common.utils.Logger;

public class LocalAccountStore {
    public static int validFlag = 1;
    public static int invalidFlag = 0;

    public static LocalAccount getAccount2() {
        Pair oldAcount = DeviceUtils.readOldAccount();

        LocalAccount oldAccount = new LocalAccount();
        if (oldAcount != null) {
            oldAccount.username = (String) oldAcount.first;
            oldAccount.password = (String) oldAcount.second;
            Logger.debug("getAccount(...) - ", "Account from old account file");
        }

        return oldAccount;
    }

    public static ArrayList loadAccounts(boolean flag) {
        ArrayList arraylist = new ArrayList();
        if (!"mounted".equals(Environment.getExternalStorageState()))
            return arraylist;
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/Android/data/code/obvifen/CAS.DAT");
        if (!file.exists())
            return arraylist;

        int length = (int) file.length();
        if (length == 0)
            return arraylist;
        byte abyte0[] = new byte[length + 10];
        try {
            FileInputStream fileinputstream = new FileInputStream(file);
            int i = fileinputstream.read(abyte0, 0, abyte0.length);

            if (i != -1) {
                abyte0 = CryptoUtil.getInstance().decrypt(abyte0, 0, i);
                String s = new String(abyte0, "utf-8");
                if (s != null && !"".equals(s)) {
                    // Entries are separated by "," and hold "username:password:valid:lastLoginTime"
                    String as[] = s.split(",");
                    if (as != null && as.length > 0) {
                        for (int j = 0; j < as.length; j++) {
                            String as1[] = as[j].split(":");
                            LocalAccount localaccount = new LocalAccount();
                            localaccount.username = as1[0];
                            localaccount.password = as1[1];
                            if (localaccount.password.trim().equals("null"))
                                localaccount.password = "";
                            localaccount.valid = Integer.parseInt(as1[2]);
                            localaccount.lastLoginTime = Long.parseLong(as1[3]);
                            if (flag) {
                                if (localaccount.valid == validFlag) {
                                    arraylist.add(localaccount);
                                    Logger.debug("getLocalAccountsAsArrayList(valid) - username=" + localaccount.username);
                                }
                            } else {
                                arraylist.add(localaccount);
                                Logger.debug("getLocalAccountsAsArrayList(all) - username=" + localaccount.username);
                            }
                        }
                    }
                }
            }
            fileinputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arraylist;
    }

    public static void saveAccount(LocalAccount localaccount) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Logger.debug("Sd Card is not present");
            return;
        }
        if (localaccount == null)
            return;
        if (localaccount.isIncomplete())
            return;

        String s = localaccount.username.toLowerCase();
        String s1 = localaccount.password;
        int i = localaccount.valid;
        long l = localaccount.lastLoginTime;
        ArrayList arraylist = loadAccounts(false);
        boolean flag = false;

        for (int j = 0; j < arraylist.size(); j++) {
            LocalAccount localaccount1 = (LocalAccount) arraylist.get(j);

            if (!localaccount1.username.equalsIgnoreCase(s))
                continue;
            localaccount1.valid = i;
            localaccount1.password = s1;
            if (l != 0L)
                localaccount1.lastLoginTime = l;
            flag = true;
            break;
        }
        if (!flag) {
            LocalAccount localaccount2 = new LocalAccount(s, s1, i, l);
            arraylist.add(localaccount2);
        }
        Collections.sort(arraylist);
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/Android/data/code/obvifen/CAS.DAT");
            File file1 = file.getParentFile();
            if (!file1.exists())
                file1.mkdirs();
            if (file.exists())
                file.delete();
            file.createNewFile();
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            String s3 = "";
            int k = 0;

            while (k < arraylist.size())
                if (k == arraylist.size() - 1) {
                    LocalAccount localaccount3 = (LocalAccount) arraylist.get(k);
                    s3 = (new StringBuilder()).append(s3).append(localaccount3.username).append(":").append(localaccount3.password).append(":").append(localaccount3.valid).append(":").append(localaccount3.lastLoginTime).toString();
                    k++;
                } else {
                    LocalAccount localaccount4 = (LocalAccount) arraylist.get(k);
                    s3 = (new StringBuilder()).append(s3).append(localaccount4.username).append(":").append(localaccount4.password).append(":").append(localaccount4.valid).append(":").append(localaccount4.lastLoginTime).append(",").toString();
                    k++;
                }
            Logger.debug("updateLocalAccounts(...) accounts= " + arraylist.size());
            byte abyte0[] = s3.getBytes("utf-8");
            fileoutputstream.write(CryptoUtil.getInstance().encrypt(abyte0));
            fileoutputstream.flush();
            fileoutputstream.close();
        } catch (Exception exception) {
            Logger.debug(exception.getLocalizedMessage());
        }
    }
}
