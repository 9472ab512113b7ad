package com.rendazo.meizanyouxuan.entity

class WithdrawPreviewEntity
