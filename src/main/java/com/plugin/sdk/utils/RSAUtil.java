/*
 * Turns a parameter map into a JSON string and then into Base64 text encrypted with an RSA public
 * key. The PEM-style key text is read from an asset named by SDKConfig.PUBLIC_KEY.
 * getEncryptionMap is the public entry: it builds the JSON and passes it to encryptByPublic, which
 * loads the key through getPublicKey on every call.
 */
package com.plugin.sdk.utils;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.network.YJBase64;
import com.fenmevel.core.service.utils.RSA;
import com.fenmevel.core.utils.CommonUtils;
import com.fenmevel.core.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RSAUtil {




    private static String encryptByPublic(String data){
        try {
            // The key is reloaded from assets on each call; if the asset is missing, the key is ""
            // and the encryption failure below returns "".
            String pubKey = RSAUtil.getPublicKey(SDKConfig.PUBLIC_KEY);


            // getBytes() uses the platform default charset; the block variant lets payloads longer
            // than one RSA block be encrypted.
            byte[] enStr = RSA.encryptWithPublicKeyBlock(data.getBytes(), pubKey);
            return new String(YJBase64.encode(enStr));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, including a missing or bad key, yields an empty string rather than an
        // exception, so callers must treat "" as failure.
        return "";
    }

    /**
     * Returns "" when the asset stream is null and throws RuntimeException on a read error; the
     * bytes are decoded with the default charset.
     */
    protected static String getPublicKey(String key) {
        String result = "";
        try {
            InputStream inputStream = CommonUtils.getAssetsInputStream(Utils.getContext(), key);
            if (inputStream != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] b = new byte[1024];

                int len = 0;
                while ((len = inputStream.read(b)) != -1) { // -1表示读到流的末尾
                    outputStream.write(b, 0, len); // 把缓冲区的数据写入到outputStream对象的内部缓冲区 读多少写多少
                }
                outputStream.close();
                inputStream.close();

                result = outputStream.toString();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return result;
    }


    /**
     * 加密Map
     * @return 加密后的字符串
     */
    public static String getEncryptionMap(HashMap<String, Object> map){

        // Works on a copy, so the caller's map is not touched while the JSON is built.
        final HashMap<String, Object> params = new HashMap<>();
        try {
            params.putAll(map);
            JSONObject param = new JSONObject();
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {

                param.put(entry.getKey(), params.get(entry.getKey()));

            }
            // Logs only the key names, so the values stay out of the log.
            LogUtil.d("params keys:" + param.names());
            return encryptByPublic(param.toString());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


}
