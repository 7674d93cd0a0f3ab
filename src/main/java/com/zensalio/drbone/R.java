package com.zensalio.drbone;

public final class R {
}
