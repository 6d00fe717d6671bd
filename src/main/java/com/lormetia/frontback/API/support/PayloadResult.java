/*
 * ApiResult bound to ApiPayload, with a no-argument constructor for that payload type.
 */
package com.lormetia.frontback.API.support;

import com.lormetia.frontback.API.ApiPayload;
import com.lormetia.frontback.API.ApiResult;

public class PayloadResult extends ApiResult<ApiPayload> {

  public PayloadResult() {
    super(ApiPayload.class);
  }
}
