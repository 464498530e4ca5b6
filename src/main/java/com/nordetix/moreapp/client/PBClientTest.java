/*
 * Runs two round trips against a server by hand: each builds a protocol buffer request, posts its
 * bytes with SendProtocolBuffer.send, parses the returned bytes as the matching response type and
 * prints both. The app list request runs first, then a click log request; a parse failure throws
 * an IOException out of main and skips what follows.
 */
package com.nordetix.moreapp.client;

import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppLogRequest;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppRequest;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppRespone;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppRespone.AdInfo;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.BaseResponse;
import com.nordetix.moreapp.util.SendProtocolBuffer;

import java.io.IOException;

public class PBClientTest {

  public static void main(String[] args) throws IOException {
    // Setting the moreapp.server system property replaces this default base URL, so the test can
    // target another host without edits.
    String server = System.getProperty("moreapp.server", "http://203.0.113.86:8085");
    System.out.println("获取应用列表");
    AppRequest appRequest = AppRequest.newBuilder().setId(100001).setPack("com.nordetix.hk").setLang("cn").setNum(20).setType(0)
        .build();
    System.out.println("appRequest is :");
    System.out.println(appRequest);
    // Each endpoint path starts with a slash, so a base URL ending in one gives a double slash.
    byte[] resBytes = SendProtocolBuffer.send(server + "/pbtest/getList.do", appRequest.toByteArray());
    AppRespone appRespone = AppRespone.parseFrom(resBytes);
    System.out.println("appRespone is :");
    System.out.println(appRespone);
    // Each ad entry is printed again on its own after the whole response, so its fields appear
    // twice.
    for(AdInfo adInfo : appRespone.getAdInfoesList()){
      System.out.println("adInfo is :");
      System.out.println(adInfo);
    }
    
    System.out.println("==============================华丽的分割线======================================");
    System.out.println("上报应用点击");
    AppLogRequest appLogRequest = AppLogRequest.newBuilder().setId(100001).setPack("com.nordetix.hk").setLang("cn").setCid(100001).setMac("aa:bb:cc:dd:ee:ff").setModel("one").setBrand("htc").build();
    System.out.println("appLogRequest is:");
    System.out.println(appLogRequest);
    // resBytes is reused here because the first response is already parsed and no longer read.
    resBytes  = SendProtocolBuffer.send(server + "/pbtest/sendLog.do", appLogRequest.toByteArray());
    BaseResponse baseResponse = BaseResponse.parseFrom(resBytes);
    System.out.println("baseResponse is :");
    System.out.println(baseResponse);
  }

}
