package com.rendazo.meizanyouxuan.entity

class InvoiceInfoEntity
