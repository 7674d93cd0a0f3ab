/*
 * The two request verbs that HttpRequest.send handles, GET and POST.
 */
package com.zensalio.drbone.network;

public enum HttpMethod
{
    GET,
    POST;
    
    private HttpMethod()
    {
    }
}
