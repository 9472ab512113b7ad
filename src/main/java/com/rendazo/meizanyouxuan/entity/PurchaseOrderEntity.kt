package com.rendazo.meizanyouxuan.entity

class PurchaseOrderEntity
